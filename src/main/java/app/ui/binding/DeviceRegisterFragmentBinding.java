/*
 * Binds the fragment_device_register layout, whose two required children are roots of included
 * layouts that get their own nested bindings. inflate creates the layout and passes its root to
 * bind. bind finds each included root by id, wraps it with that layout's bind, and throws naming
 * the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class DeviceRegisterFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final DeviceRegisterBinding deviceRegisterLayout;

  @NonNull
  public final RetryBinding retryLayout;

  public DeviceRegisterFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull DeviceRegisterBinding deviceRegisterLayout, @NonNull RetryBinding retryLayout) {
    this.rootView = rootView;
    this.deviceRegisterLayout = deviceRegisterLayout;
    this.retryLayout = retryLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceRegisterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceRegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used only for layout params. Attaching happens below, and a
    // null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_device_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceRegisterFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceRegisterLayout;
      View deviceRegisterLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterLayout == null) {
        break missingId;
      }
      // The nested binding is built right away, so any failure inside DeviceRegisterBinding.bind
      // surfaces before retryLayout is even looked up.
      DeviceRegisterBinding binddeviceRegisterLayout = DeviceRegisterBinding.bind(deviceRegisterLayout);

      id = R.id.retryLayout;
      View retryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }
      RetryBinding bindretryLayout = RetryBinding.bind(retryLayout);

      // This cast throws ClassCastException if the root is not a FrameLayout.
      return new DeviceRegisterFragmentBinding((FrameLayout) rootView, binddeviceRegisterLayout,
          bindretryLayout);
    }
    // id holds whichever of the two ids was tried last when the break occurred.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
