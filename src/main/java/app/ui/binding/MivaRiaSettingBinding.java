/*
 * Binds the layout_setting_reverse_conn layout, despite the class name, to two RCToggleButton
 * toggles and a LinearLayout detail section. inflate builds the tree and calls bind, which finds
 * registerDeviceEnabledToggle, then mivaRiaDetailSettingLayout, then mivaRiaEnabledToggle, and
 * throws on the first missing one. The three views are only stored here; what the toggles change
 * is up to the code holding the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.activity.view.RCToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MivaRiaSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as RCToggleButton, so the view with this id must be that class or a subclass. The
   * generic lookup result is cast when it is assigned, and any other type throws
   * ClassCastException.
   */
  @NonNull
  public final RCToggleButton registerDeviceEnabledToggle;

  @NonNull
  public final LinearLayout mivaRiaDetailSettingLayout;

  @NonNull
  public final RCToggleButton mivaRiaEnabledToggle;

  public MivaRiaSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RCToggleButton registerDeviceEnabledToggle,
      @NonNull LinearLayout mivaRiaDetailSettingLayout,
      @NonNull RCToggleButton mivaRiaEnabledToggle) {
    this.rootView = rootView;
    this.registerDeviceEnabledToggle = registerDeviceEnabledToggle;
    this.mivaRiaDetailSettingLayout = mivaRiaDetailSettingLayout;
    this.mivaRiaEnabledToggle = mivaRiaEnabledToggle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MivaRiaSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return MivaRiaSettingBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static MivaRiaSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the reverse-connection layout file; renaming this class does not change which
    // layout is read.
    View root = inflater.inflate(R.layout.layout_setting_reverse_conn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MivaRiaSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.registerDeviceEnabledToggle;
      RCToggleButton registerDeviceEnabledToggle = ViewBindings.findChildViewById(rootView, id);
      if (registerDeviceEnabledToggle == null) {
        break missingId;
      }

      id = R.id.mivaRiaDetailSettingLayout;
      LinearLayout mivaRiaDetailSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (mivaRiaDetailSettingLayout == null) {
        break missingId;
      }

      id = R.id.mivaRiaEnabledToggle;
      RCToggleButton mivaRiaEnabledToggle = ViewBindings.findChildViewById(rootView, id);
      if (mivaRiaEnabledToggle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and the constructor gets the views in the order they were
      // found.
      return new MivaRiaSettingBinding((LinearLayout) rootView, registerDeviceEnabledToggle,
          mivaRiaDetailSettingLayout, mivaRiaEnabledToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
