/*
 * Builds a typed holder for fragment_terms: an agree check box, cancel and next buttons, language
 * selection views, terms title and text, and an optional button container. inflate creates the
 * tree and calls bind, which resolves each child by id in order and throws naming the first
 * required one absent. buttonLayout is the one optional child: it may be null in a valid holder,
 * while every other field is set whenever bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class TermsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CheckBox agreeCheckBox;

  /**
   * Filled by bind with the root itself, so it is the same object as root.
   */
  @NonNull
  public final RelativeLayout layout;

  /**
   * The only nullable view here; bind stores whatever the lookup returns, so code using it must
   * check for null first.
   */
  @Nullable
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final View selectLanguageLayout;

  @NonNull
  public final TextView selectLanguageTitle;

  @NonNull
  public final TextView selectedLanguageText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView termsTitle;

  /**
   * Accepts null only for buttonLayout by annotation, but checks none of its arguments at runtime.
   */
  public TermsBinding(@NonNull RelativeLayout root, @NonNull CheckBox agreeCheckBox,
      @NonNull RelativeLayout layout, @Nullable LinearLayout buttonLayout,
      @NonNull Button cancelButton, @NonNull Button nextButton,
      @NonNull View selectLanguageLayout, @NonNull TextView selectLanguageTitle,
      @NonNull TextView selectedLanguageText, @NonNull TextView termsText,
      @NonNull TextView termsTitle) {
    this.root = root;
    this.agreeCheckBox = agreeCheckBox;
    this.layout = layout;
    this.buttonLayout = buttonLayout;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.selectLanguageLayout = selectLanguageLayout;
    this.selectLanguageTitle = selectLanguageTitle;
    this.selectedLanguageText = selectedLanguageText;
    this.termsText = termsText;
    this.termsTitle = termsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static TermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates fragment_terms without attaching; adding to the parent happens below only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the exception below.
    int id;
    // Required lookups run from agreeCheckBox to termsTitle; if nextButton and termsText were both
    // missing, the block exits at nextButton and that is the id reported.
    missingId: {
      id = R.id.agreeCheckBox;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      // Reuses the cast root rather than looking up a child, so this step cannot fail.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.buttonLayout;
      // No null check and no break: a layout without buttonLayout still binds, and the field is
      // left null.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);

      // id is overwritten here before the next check, so a missing buttonLayout never reaches the
      // exception message.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.selectLanguageLayout;
      View selectLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguageLayout == null) {
        break missingId;
      }

      id = R.id.selectLanguageTitle;
      TextView selectLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguageTitle == null) {
        break missingId;
      }

      id = R.id.selectedLanguageText;
      TextView selectedLanguageText = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguageText == null) {
        break missingId;
      }

      id = R.id.termsText;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.termsTitle;
      TextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      // The root is cast again; fragment_terms must start with a RelativeLayout for both casts to
      // succeed.
      return new TermsBinding((RelativeLayout) rootView, agreeCheckBox, layout, buttonLayout,
          cancelButton, nextButton, selectLanguageLayout, selectLanguageTitle,
          selectedLanguageText, termsText, termsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
