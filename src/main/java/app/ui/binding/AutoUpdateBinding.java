package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.activity.view.RCToggleButton;

import a4.b_2;
import a4.c_2;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binds layout_setting_auto_update: a LinearLayout root holding one required RCToggleButton.
 */
public final class AutoUpdateBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final RCToggleButton autoUpdateEnabledToggle;

  public AutoUpdateBinding(@o0_2 LinearLayout rootView,
      @o0_2 RCToggleButton autoUpdateEnabledToggle) {
    this.rootView = rootView;
    this.autoUpdateEnabledToggle = autoUpdateEnabledToggle;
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
  public static AutoUpdateBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AutoUpdateBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_setting_auto_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AutoUpdateBinding bind(@o0_2 View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.autoUpdateEnabledToggle;
      // A view with this id of another type throws ClassCastException here rather than the
      // missing-view message.
      RCToggleButton autoUpdateEnabledToggle = (RCToggleButton) c_2.a(view, id);
      if (autoUpdateEnabledToggle == null) {
        break missingId;
      }

      return new AutoUpdateBinding((LinearLayout) view, autoUpdateEnabledToggle);
    }
    // This is reached only when the toggle lookup returns null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
