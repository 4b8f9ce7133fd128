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
 * Binding for the proxy settings layout: four text inputs, the enable toggle and the detail
 * layout, all required.
 */
public final class ProxySettingBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final EditText proxyAuthPasswordInputText;

  @o0_2
  public final EditText proxyAuthUserNameInputText;

  @o0_2
  public final RCToggleButton proxyConfigEnabledToggle;

  @o0_2
  public final LinearLayout proxyDetailSettingLayout;

  @o0_2
  public final EditText proxyServerAddressInputText;

  @o0_2
  public final EditText proxyServerPortInputText;

  public ProxySettingBinding(@o0_2 LinearLayout rootView,
      @o0_2 EditText proxyAuthPasswordInputText, @o0_2 EditText proxyAuthUserNameInputText,
      @o0_2 RCToggleButton proxyConfigEnabledToggle,
      @o0_2 LinearLayout proxyDetailSettingLayout,
      @o0_2 EditText proxyServerAddressInputText,
      @o0_2 EditText proxyServerPortInputText) {
    this.rootView = rootView;
    this.proxyAuthPasswordInputText = proxyAuthPasswordInputText;
    this.proxyAuthUserNameInputText = proxyAuthUserNameInputText;
    this.proxyConfigEnabledToggle = proxyConfigEnabledToggle;
    this.proxyDetailSettingLayout = proxyDetailSettingLayout;
    this.proxyServerAddressInputText = proxyServerAddressInputText;
    this.proxyServerPortInputText = proxyServerPortInputText;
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
  public static ProxySettingBinding inflate(@o0_2 LayoutInflater inflater) {
    return ProxySettingBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static ProxySettingBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent only supplies layout params, so the result is the
    // layout's own root.
    View root = inflater.inflate(R.layout.layout_setting_proxy, parent, false);
    if (attachToParent) {
      // Manual attach. attachToParent true requires a non-null parent, otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ProxySettingBinding bind(@o0_2 View rootView) {
    int id;
    // A break leaves id on the lookup that failed, so the exception below names exactly that view.
    // Lookups run in declaration order.
    missingId: {
      id = R.id.proxyAuthPasswordInputText;
      EditText proxyAuthPasswordInputText = c_2.a(rootView, id);
      if (proxyAuthPasswordInputText == null) {
        break missingId;
      }

      id = R.id.proxyAuthUserNameInputText;
      EditText proxyAuthUserNameInputText = c_2.a(rootView, id);
      if (proxyAuthUserNameInputText == null) {
        break missingId;
      }

      id = R.id.proxyConfigEnabledToggle;
      RCToggleButton proxyConfigEnabledToggle = c_2.a(rootView, id);
      if (proxyConfigEnabledToggle == null) {
        break missingId;
      }

      id = R.id.proxyDetailSettingLayout;
      LinearLayout proxyDetailSettingLayout = c_2.a(rootView, id);
      if (proxyDetailSettingLayout == null) {
        break missingId;
      }

      id = R.id.proxyServerAddressInputText;
      EditText proxyServerAddressInputText = c_2.a(rootView, id);
      if (proxyServerAddressInputText == null) {
        break missingId;
      }

      id = R.id.proxyServerPortInputText;
      EditText proxyServerPortInputText = c_2.a(rootView, id);
      if (proxyServerPortInputText == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout. Any other root type throws a ClassCastException
      // here.
      return new ProxySettingBinding((LinearLayout) rootView, proxyAuthPasswordInputText,
          proxyAuthUserNameInputText, proxyConfigEnabledToggle, proxyDetailSettingLayout,
          proxyServerAddressInputText, proxyServerPortInputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
