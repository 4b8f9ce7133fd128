package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltetix.rs.activity.raltetix.R;

import a4.b_2;
import a4.c_2;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binds dialog_survey. rootView and dialog are both ConstraintLayouts. dialog is the child with id
 * dialog, not the root.
 */
public final class SurveyDialogBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ConstraintLayout dialog;

  @o0_2
  public final TextView dialogContent;

  @o0_2
  public final TextView dialogTitle;

  @o0_2
  public final Button surveyButton;

  @o0_2
  public final Button surveyCloseButton;

  public SurveyDialogBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ConstraintLayout dialog, @o0_2 TextView dialogContent,
      @o0_2 TextView dialogTitle, @o0_2 Button surveyButton,
      @o0_2 Button surveyCloseButton) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.surveyButton = surveyButton;
    this.surveyCloseButton = surveyCloseButton;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public static SurveyDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SurveyDialogBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SurveyDialogBinding bind(@o0_2 View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.dialog;
      ConstraintLayout dialog = (ConstraintLayout) c_2.a(view, id);
      if (dialog == null) {
        break missingId;
      }

      // These ids use underscores while the fields are camel case. Renaming a field does not
      // change the id it is looked up by.
      id = R.id.dialog_content;
      TextView dialogContent = (TextView) c_2.a(view, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) c_2.a(view, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.survey_button;
      // Both survey buttons must be Button instances, or the cast throws ClassCastException before
      // the null check.
      Button surveyButton = (Button) c_2.a(view, id);
      if (surveyButton == null) {
        break missingId;
      }

      id = R.id.survey_close_button;
      Button surveyCloseButton = (Button) c_2.a(view, id);
      if (surveyCloseButton == null) {
        break missingId;
      }

      // The root cast runs only after all five children were found.
      return new SurveyDialogBinding((ConstraintLayout) view, dialog, dialogContent, dialogTitle,
          surveyButton, surveyCloseButton);
    }
    // id is the first view, in the order above, whose lookup returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
