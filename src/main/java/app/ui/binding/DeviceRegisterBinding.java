/*
 * Gives typed access to the layout_device_register layout: a relative-layout root, eight image
 * views numbered 0 to 7, and the linear layout deviceCodeTextLayout. The inflate overloads build
 * the tree and pass it to bind, which resolves the nine children by id in order and then calls the
 * constructor. A missing child stops bind with an exception naming its id, so a partial binding is
 * never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DeviceRegisterBinding implements ViewBinding {
  /**
   * Filled by casting the view handed to bind, so that view must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The eight image views are separate fields rather than an array, so code that walks them by
   * index has to name each field; the constructor takes them in the order 0 through 7.
   */
  @NonNull
  public final ImageView deviceCodeText0;

  @NonNull
  public final ImageView deviceCodeText1;

  @NonNull
  public final ImageView deviceCodeText2;

  @NonNull
  public final ImageView deviceCodeText3;

  @NonNull
  public final ImageView deviceCodeText4;

  @NonNull
  public final ImageView deviceCodeText5;

  @NonNull
  public final ImageView deviceCodeText6;

  @NonNull
  public final ImageView deviceCodeText7;

  @NonNull
  public final LinearLayout deviceCodeTextLayout;

  /**
   * Arguments are positional and eight of them share the ImageView type, so swapping two would
   * compile and silently misplace them; bind passes them in the matching order.
   */
  public DeviceRegisterBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView deviceCodeText0, @NonNull ImageView deviceCodeText1,
      @NonNull ImageView deviceCodeText2, @NonNull ImageView deviceCodeText3,
      @NonNull ImageView deviceCodeText4, @NonNull ImageView deviceCodeText5,
      @NonNull ImageView deviceCodeText6, @NonNull ImageView deviceCodeText7,
      @NonNull LinearLayout deviceCodeTextLayout) {
    this.rootLayout = rootLayout;
    this.deviceCodeText0 = deviceCodeText0;
    this.deviceCodeText1 = deviceCodeText1;
    this.deviceCodeText2 = deviceCodeText2;
    this.deviceCodeText3 = deviceCodeText3;
    this.deviceCodeText4 = deviceCodeText4;
    this.deviceCodeText5 = deviceCodeText5;
    this.deviceCodeText6 = deviceCodeText6;
    this.deviceCodeText7 = deviceCodeText7;
    this.deviceCodeTextLayout = deviceCodeTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates detached and with no parent, so the root's own layout_ attributes are not turned into
   * layout parameters.
   */
  @NonNull
  public static DeviceRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; the manual addView below runs only when attachToParent is
   * true, and then it needs a non-null parent.
   */
  @NonNull
  public static DeviceRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the missing view.
    int id;
    // Lookups run from deviceCodeText0 up to deviceCodeTextLayout. If several are absent, only the
    // earliest in that order is reported; for example, with 3 and 6 missing, the error names
    // deviceCodeText3.
    missingId: {
      id = R.id.deviceCodeText0;
      ImageView deviceCodeText0 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText0 == null) {
        break missingId;
      }

      id = R.id.deviceCodeText1;
      ImageView deviceCodeText1 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText1 == null) {
        break missingId;
      }

      id = R.id.deviceCodeText2;
      ImageView deviceCodeText2 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText2 == null) {
        break missingId;
      }

      id = R.id.deviceCodeText3;
      ImageView deviceCodeText3 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText3 == null) {
        break missingId;
      }

      id = R.id.deviceCodeText4;
      ImageView deviceCodeText4 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText4 == null) {
        break missingId;
      }

      id = R.id.deviceCodeText5;
      ImageView deviceCodeText5 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText5 == null) {
        break missingId;
      }

      id = R.id.deviceCodeText6;
      ImageView deviceCodeText6 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText6 == null) {
        break missingId;
      }

      id = R.id.deviceCodeText7;
      ImageView deviceCodeText7 = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeText7 == null) {
        break missingId;
      }

      id = R.id.deviceCodeTextLayout;
      LinearLayout deviceCodeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeTextLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast of rootView is unchecked and throws
      // ClassCastException for any other root type.
      return new DeviceRegisterBinding((RelativeLayout) rootView, deviceCodeText0, deviceCodeText1,
          deviceCodeText2, deviceCodeText3, deviceCodeText4, deviceCodeText5, deviceCodeText6,
          deviceCodeText7, deviceCodeTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
