/*
 * Gives typed access to the dialog_survey layout, whose root is a ConstraintLayout. The root holds
 * a second ConstraintLayout, title and content texts, and two buttons. inflate builds the tree and
 * passes its root to bind. bind checks the five children in a fixed order and builds the binding
 * only if all exist; otherwise it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SurveyDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the dialog id and typed as ConstraintLayout. It is a separate field from rootView,
   * though it has the same type.
   */
  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Button surveyButton;

  @NonNull
  public final Button surveyCloseButton;

  public SurveyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialog, @NonNull TextView dialogContent,
      @NonNull TextView dialogTitle, @NonNull Button surveyButton,
      @NonNull Button surveyCloseButton) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.surveyButton = surveyButton;
    this.surveyCloseButton = surveyCloseButton;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the ConstraintLayout root, while parent still provides
    // layout params.
    View root = inflater.inflate(R.layout.dialog_survey, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyDialogBinding bind(@NonNull View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each null lookup breaks to the code after this block, skipping the remaining lookups.
    missingId: {
      id = R.id.dialog;
      ConstraintLayout dialog = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
      if (dialog == null) {
        break missingId;
      }

      // The ids here are underscored, such as dialog_content, while the fields are camel case, so
      // error messages show the underscored names.
      id = R.id.dialog_content;
      TextView dialogContent = (TextView) ViewBindings.findChildViewById(view, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.survey_button;
      Button surveyButton = (Button) ViewBindings.findChildViewById(view, id);
      if (surveyButton == null) {
        break missingId;
      }

      id = R.id.survey_close_button;
      Button surveyCloseButton = (Button) ViewBindings.findChildViewById(view, id);
      if (surveyCloseButton == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout; any other root type throws after all five children
      // were found.
      return new SurveyDialogBinding((ConstraintLayout) view, dialog, dialogContent, dialogTitle,
          surveyButton, surveyCloseButton);
    }
    // If, say, survey_button is missing, the error names survey_button and survey_close_button is
    // never looked up.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
