package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import a4.b_2;
import a4.c_2;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binds dialog_message. All five children are required, and the root must be a LinearLayout.
 */
public final class MessageDialogBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final View buttonDivider;

  @o0_2
  public final TextView messageText;

  @o0_2
  public final TextView negativeButton;

  @o0_2
  public final TextView positiveButton;

  @o0_2
  public final TextView titleText;

  public MessageDialogBinding(@o0_2 LinearLayout rootView, @o0_2 View buttonDivider,
      @o0_2 TextView messageText, @o0_2 TextView negativeButton,
      @o0_2 TextView positiveButton, @o0_2 TextView titleText) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @o0_2
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public static MessageDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static MessageDialogBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException. A
    // parent passed here also shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static MessageDialogBinding bind(@o0_2 View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The layout id is buttonDivLine while the field is buttonDivider, so renaming the field
      // leaves the lookup on this id.
      id = R.id.buttonDivLine;
      // There is no cast here, so a view of any type with this id is accepted.
      View buttonDivider = c_2.a(view, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = (TextView) c_2.a(view, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = (TextView) c_2.a(view, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = (TextView) c_2.a(view, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) c_2.a(view, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrong root type shows up as
      // ClassCastException, not as the missing-view message.
      return new MessageDialogBinding((LinearLayout) view, buttonDivider, messageText,
          negativeButton, positiveButton, titleText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
