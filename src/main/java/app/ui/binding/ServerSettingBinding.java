package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.activity.view.RCToggleButton;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for the server settings: address input and SSL toggle, both required.
 */
public final class ServerSettingBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final EditText serverAddressInputText;

  @o0_2
  public final RCToggleButton serverSslEnabledToggle;

  public ServerSettingBinding(@o0_2 LinearLayout rootView,
      @o0_2 EditText serverAddressInputText,
      @o0_2 RCToggleButton serverSslEnabledToggle) {
    this.rootView = rootView;
    this.serverAddressInputText = serverAddressInputText;
    this.serverSslEnabledToggle = serverSslEnabledToggle;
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
  public static ServerSettingBinding inflate(@o0_2 LayoutInflater inflater) {
    return ServerSettingBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static ServerSettingBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false. The parent only supplies layout params, so the root stays the
    // layout's own root.
    View root = inflater.inflate(R.layout.layout_setting_server, parent, false);
    if (attachToParent) {
      // Manual attach. A null parent with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ServerSettingBinding bind(@o0_2 View rootView) {
    int id;
    // A break leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.serverAddressInputText;
      EditText serverAddressInputText = c_2.a(rootView, id);
      if (serverAddressInputText == null) {
        break missingId;
      }

      id = R.id.serverSslEnabledToggle;
      RCToggleButton serverSslEnabledToggle = c_2.a(rootView, id);
      if (serverSslEnabledToggle == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout.
      return new ServerSettingBinding((LinearLayout) rootView, serverAddressInputText,
          serverSslEnabledToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
