package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import a4.b_2;
import a4.c_2;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binds dialog_message_one_button. confirmButton, divider, messageText and titleText are all
 * required.
 */
public final class SingleButtonDialogBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final Button confirmButton;

  @o0_2
  public final View divider;

  @o0_2
  public final TextView messageText;

  @o0_2
  public final TextView titleText;

  public SingleButtonDialogBinding(@o0_2 LinearLayout rootView,
      @o0_2 Button confirmButton, @o0_2 View divider, @o0_2 TextView messageText,
      @o0_2 TextView titleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.divider = divider;
    this.messageText = messageText;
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
  public static SingleButtonDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SingleButtonDialogBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, and the addView below decides attachment.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_message_one_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SingleButtonDialogBinding bind(@o0_2 View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = (Button) c_2.a(view, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The layout id is divider2 though the field is divider. There is no cast, so a view of any
      // type with this id is accepted.
      id = R.id.divider2;
      View divider = c_2.a(view, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = (TextView) c_2.a(view, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) c_2.a(view, id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs only after every child lookup succeeded, and a
      // mismatch throws ClassCastException.
      return new SingleButtonDialogBinding((LinearLayout) view, confirmButton, divider, messageText,
          titleText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
