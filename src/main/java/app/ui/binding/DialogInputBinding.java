/*
 * Binds the dialog_input layout: a linear-layout root holding a title text, an EditText for input,
 * positive and negative text views, and a divider view. inflate builds the tree, and bind resolves
 * the five children by id, throwing with the name of the first missing id, before the constructor
 * stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as plain View, so any view type under id buttonDivLine satisfies bind; that id differs
   * from the field name, so renaming one does not rename the other.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final EditText inputText;

  /**
   * Both buttons are typed as TextView, so any TextView subclass under these ids passes bind,
   * while an unrelated type fails with a ClassCastException at its lookup.
   */
  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView titleText;

  public DialogInputBinding(@NonNull LinearLayout rootLayout, @NonNull View buttonDivider,
      @NonNull EditText inputText, @NonNull TextView negativeButton,
      @NonNull TextView positiveButton, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.buttonDivider = buttonDivider;
    this.inputText = inputText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise addView is called on
   * it.
   */
  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the missing view.
    int id;
    // Checks run in the order buttonDivLine, inputText, negativeButton, positiveButton, titleText;
    // the first absent one is the one named in the exception.
    missingId: {
      id = R.id.buttonDivLine;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.inputText;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogInputBinding((LinearLayout) rootView, buttonDivider, inputText,
          negativeButton, positiveButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
