/*
 * Binds the layout_setting_proxy layout: a toggle, a LinearLayout detail section and four EditText
 * fields for server address, port, user name and password. inflate builds the tree and passes it
 * to bind, which finds the six children in a fixed order. It either builds the binding or throws
 * naming the first missing id. Only references are kept; reading, parsing or checking the text,
 * including the port, is left to callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.activity.view.RCToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ProxySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText proxyAuthPasswordInputText;

  @NonNull
  public final EditText proxyAuthUserNameInputText;

  @NonNull
  public final RCToggleButton proxyConfigEnabledToggle;

  @NonNull
  public final LinearLayout proxyDetailSettingLayout;

  @NonNull
  public final EditText proxyServerAddressInputText;

  /**
   * An EditText, so the port arrives as text; nothing here limits it to digits or to a port range.
   */
  @NonNull
  public final EditText proxyServerPortInputText;

  /**
   * Parameters follow bind's lookup order, with password before user name. The four EditText
   * parameters sit side by side, so a swapped argument still compiles and would bind the wrong
   * field.
   */
  public ProxySettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText proxyAuthPasswordInputText, @NonNull EditText proxyAuthUserNameInputText,
      @NonNull RCToggleButton proxyConfigEnabledToggle,
      @NonNull LinearLayout proxyDetailSettingLayout,
      @NonNull EditText proxyServerAddressInputText,
      @NonNull EditText proxyServerPortInputText) {
    this.rootView = rootView;
    this.proxyAuthPasswordInputText = proxyAuthPasswordInputText;
    this.proxyAuthUserNameInputText = proxyAuthUserNameInputText;
    this.proxyConfigEnabledToggle = proxyConfigEnabledToggle;
    this.proxyDetailSettingLayout = proxyDetailSettingLayout;
    this.proxyServerAddressInputText = proxyServerAddressInputText;
    this.proxyServerPortInputText = proxyServerPortInputText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return ProxySettingBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ProxySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached by hand afterwards, so the method returns the new view and not
    // the parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_setting_proxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks start with the password field. If both the password and user name fields are
      // missing, the error names only proxyAuthPasswordInputText, because the first break ends the
      // block.
      id = R.id.proxyAuthPasswordInputText;
      EditText proxyAuthPasswordInputText = ViewBindings.findChildViewById(rootView, id);
      if (proxyAuthPasswordInputText == null) {
        break missingId;
      }

      id = R.id.proxyAuthUserNameInputText;
      EditText proxyAuthUserNameInputText = ViewBindings.findChildViewById(rootView, id);
      if (proxyAuthUserNameInputText == null) {
        break missingId;
      }

      id = R.id.proxyConfigEnabledToggle;
      // The declared type RCToggleButton forces a cast of the found view. A view of another class
      // under this id throws ClassCastException here instead of failing the null check.
      RCToggleButton proxyConfigEnabledToggle = ViewBindings.findChildViewById(rootView, id);
      if (proxyConfigEnabledToggle == null) {
        break missingId;
      }

      id = R.id.proxyDetailSettingLayout;
      LinearLayout proxyDetailSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (proxyDetailSettingLayout == null) {
        break missingId;
      }

      id = R.id.proxyServerAddressInputText;
      EditText proxyServerAddressInputText = ViewBindings.findChildViewById(rootView, id);
      if (proxyServerAddressInputText == null) {
        break missingId;
      }

      id = R.id.proxyServerPortInputText;
      EditText proxyServerPortInputText = ViewBindings.findChildViewById(rootView, id);
      if (proxyServerPortInputText == null) {
        break missingId;
      }

      return new ProxySettingBinding((LinearLayout) rootView, proxyAuthPasswordInputText,
          proxyAuthUserNameInputText, proxyConfigEnabledToggle, proxyDetailSettingLayout,
          proxyServerAddressInputText, proxyServerPortInputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
