/*
 * Binds the layout_setting_server layout to a LinearLayout root, an EditText for the server
 * address and an RCToggleButton for SSL. inflate builds the tree and calls bind, which requires
 * the address field first and then the toggle. It throws naming whichever one is missing first.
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

public final class ServerSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText serverAddressInputText;

  @NonNull
  public final RCToggleButton serverSslEnabledToggle;

  public ServerSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText serverAddressInputText,
      @NonNull RCToggleButton serverSslEnabledToggle) {
    this.rootView = rootView;
    this.serverAddressInputText = serverAddressInputText;
    this.serverSslEnabledToggle = serverSslEnabledToggle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached, and its layout params are left for the caller's
    // container to supply.
    return ServerSettingBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ServerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setting_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.serverAddressInputText;
      // The address is exposed only as an EditText; binding does no format check on its contents.
      EditText serverAddressInputText = ViewBindings.findChildViewById(rootView, id);
      if (serverAddressInputText == null) {
        break missingId;
      }

      id = R.id.serverSslEnabledToggle;
      RCToggleButton serverSslEnabledToggle = ViewBindings.findChildViewById(rootView, id);
      if (serverSslEnabledToggle == null) {
        break missingId;
      }

      return new ServerSettingBinding((LinearLayout) rootView, serverAddressInputText,
          serverSslEnabledToggle);
    }
    // Reached only through a break, with id still set to the id that failed. For example, it holds
    // the toggle's id when the address field was found but the toggle was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
