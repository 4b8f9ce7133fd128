package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for title_no_action_layout: a RelativeLayout root with only titleText, without the
 * buttons and logo of the title layout.
 */
public final class TitleNoActionLayoutBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView titleText;

  public TitleNoActionLayoutBinding(@o0_2 RelativeLayout rootView,
      @o0_2 TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public RelativeLayout getRootView() {
    return rootView;
  }

  @o0_2
  public static TitleNoActionLayoutBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TitleNoActionLayoutBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Params come from parent and the root is returned; attaching below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.title_no_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static TitleNoActionLayoutBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = (TextView) c_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TitleNoActionLayoutBinding((RelativeLayout) rootView, titleText);
    }
    // Only reached through the break, so id still holds the titleText ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
