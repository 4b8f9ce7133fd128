/*
 * Gives typed access to the two-button message dialog layout. inflate builds the tree from
 * dialog_message and hands its root to bind. bind looks up five required children in a fixed order
 * and builds the binding only when every lookup finds its view. The first missing child stops the
 * search and is reported by resource name in a NullPointerException, so the children after it are
 * never looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MessageDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the buttonDivLine id, so a failure for this field names buttonDivLine, not
   * buttonDivider.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView titleText;

  public MessageDialogBinding(@NonNull LinearLayout rootView, @NonNull View buttonDivider,
      @NonNull TextView messageText, @NonNull TextView negativeButton,
      @NonNull TextView positiveButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false keeps the returned view as the layout root,
    // which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the one-argument inflate passes null with false and so never gets
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogBinding bind(@NonNull View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonDivLine;
      // No cast is applied, so any view type under this id is accepted; only its presence is
      // required.
      View buttonDivider = ViewBindings.findChildViewById(view, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(view, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = (TextView) ViewBindings.findChildViewById(view, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = (TextView) ViewBindings.findChildViewById(view, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      return new MessageDialogBinding((LinearLayout) view, buttonDivider, messageText,
          negativeButton, positiveButton, titleText);
    }
    // id is whichever lookup broke out of the block; for example, if the divider is found but
    // messageText is not, the message names messageText.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
