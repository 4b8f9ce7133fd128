package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import a4.b_2;
import a4.c_2;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binds layout_rx_dialog. Its root is a ScrollView, so getRootLayout and a() both return the
 * scroll container, not an inner layout.
 */
public final class RxDialogBinding implements b_2 {
  @o0_2
  public final ScrollView rootView;

  @o0_2
  public final View horizontalDivider;

  @o0_2
  public final LinearLayout layoutButtons;

  @o0_2
  public final TextView textMessage;

  @o0_2
  public final TextView textTitle;

  public RxDialogBinding(@o0_2 ScrollView rootView, @o0_2 View horizontalDivider,
      @o0_2 LinearLayout layoutButtons, @o0_2 TextView textMessage,
      @o0_2 TextView textTitle) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.layoutButtons = layoutButtons;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @o0_2
  public ScrollView getRootLayout() {
    return rootView;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public static RxDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static RxDialogBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_rx_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static RxDialogBinding bind(@o0_2 View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // horizontalDivider is taken as a plain View, and its concrete type is never checked.
      id = R.id.horizontalDivider;
      View horizontalDivider = c_2.a(view, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      // A view with this id that is not a LinearLayout throws ClassCastException here instead of
      // the missing-view message.
      LinearLayout layoutButtons = (LinearLayout) c_2.a(view, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = (TextView) c_2.a(view, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) c_2.a(view, id);
      if (textTitle == null) {
        break missingId;
      }

      return new RxDialogBinding((ScrollView) view, horizontalDivider, layoutButtons, textMessage,
          textTitle);
    }
    // id is whichever lookup first came back null, in the order above.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
