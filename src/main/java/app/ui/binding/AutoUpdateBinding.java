/*
 * Gives typed access to the auto-update settings layout. Both inflate overloads build the view
 * tree from layout_setting_auto_update and pass its root to bind. bind looks up the one required
 * toggle and returns a binding holding the root and that toggle, or throws with the missing id's
 * resource name. bind can also be called directly on any already-inflated view whose root is a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.activity.view.RCToggleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AutoUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RCToggleButton autoUpdateEnabledToggle;

  public AutoUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull RCToggleButton autoUpdateEnabledToggle) {
    this.rootView = rootView;
    this.autoUpdateEnabledToggle = autoUpdateEnabledToggle;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater make layout params for the root. Passing false keeps
    // inflate returning the layout's own root rather than the parent, which the LinearLayout cast
    // in bind needs.
    View root = inflater.inflate(R.layout.layout_setting_auto_update, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null, since addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoUpdateBinding bind(@NonNull View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // A break from this labeled block skips the return and falls through to the error path, with
    // id still holding the lookup that failed.
    missingId: {
      id = R.id.autoUpdateEnabledToggle;
      RCToggleButton autoUpdateEnabledToggle = (RCToggleButton) ViewBindings.findChildViewById(view, id);
      if (autoUpdateEnabledToggle == null) {
        break missingId;
      }

      return new AutoUpdateBinding((LinearLayout) view, autoUpdateEnabledToggle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
