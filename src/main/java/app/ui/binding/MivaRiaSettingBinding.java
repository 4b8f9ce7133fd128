package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.activity.view.RCToggleButton;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for the reverse connection settings: two toggles and the detail layout, all required.
 */
public final class MivaRiaSettingBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final RCToggleButton registerDeviceEnabledToggle;

  @o0_2
  public final LinearLayout mivaRiaDetailSettingLayout;

  @o0_2
  public final RCToggleButton mivaRiaEnabledToggle;

  public MivaRiaSettingBinding(@o0_2 LinearLayout rootView,
      @o0_2 RCToggleButton registerDeviceEnabledToggle,
      @o0_2 LinearLayout mivaRiaDetailSettingLayout,
      @o0_2 RCToggleButton mivaRiaEnabledToggle) {
    this.rootView = rootView;
    this.registerDeviceEnabledToggle = registerDeviceEnabledToggle;
    this.mivaRiaDetailSettingLayout = mivaRiaDetailSettingLayout;
    this.mivaRiaEnabledToggle = mivaRiaEnabledToggle;
  }

  // Root view as exposed through the binding interface.
  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static MivaRiaSettingBinding inflate(@o0_2 LayoutInflater inflater) {
    return MivaRiaSettingBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static MivaRiaSettingBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false. The parent only supplies layout params, so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.layout_setting_reverse_conn, parent, false);
    if (attachToParent) {
      // Manual attach. A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static MivaRiaSettingBinding bind(@o0_2 View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view, so the message names it. Only the
    // first missing view is reported.
    missingId: {
      id = R.id.registerDeviceEnabledToggle;
      RCToggleButton registerDeviceEnabledToggle = c_2.a(rootView, id);
      if (registerDeviceEnabledToggle == null) {
        break missingId;
      }

      id = R.id.mivaRiaDetailSettingLayout;
      LinearLayout mivaRiaDetailSettingLayout = c_2.a(rootView, id);
      if (mivaRiaDetailSettingLayout == null) {
        break missingId;
      }

      id = R.id.mivaRiaEnabledToggle;
      RCToggleButton mivaRiaEnabledToggle = c_2.a(rootView, id);
      if (mivaRiaEnabledToggle == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout, otherwise a ClassCastException.
      return new MivaRiaSettingBinding((LinearLayout) rootView, registerDeviceEnabledToggle,
          mivaRiaDetailSettingLayout, mivaRiaEnabledToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
