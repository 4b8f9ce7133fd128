package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for one menu row: icon and title, both required.
 */
public final class MenuItemBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final ImageView menuItemIcon;

  @o0_2
  public final TextView menuItemTitle;

  public MenuItemBinding(@o0_2 LinearLayout rootView, @o0_2 ImageView menuItemIcon,
      @o0_2 TextView menuItemTitle) {
    this.rootView = rootView;
    this.menuItemIcon = menuItemIcon;
    this.menuItemTitle = menuItemTitle;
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
  public static MenuItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return MenuItemBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static MenuItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false. The parent only supplies layout params, which matters when rows are
    // inflated into a list.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static MenuItemBinding bind(@o0_2 View rootView) {
    int id;
    // A break leaves id on the missing view, so the message below names it.
    missingId: {
      id = R.id.menuItemIcon;
      ImageView menuItemIcon = c_2.a(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menuItemTitle;
      TextView menuItemTitle = c_2.a(rootView, id);
      if (menuItemTitle == null) {
        break missingId;
      }

      // Assumes the row root is a LinearLayout.
      return new MenuItemBinding((LinearLayout) rootView, menuItemIcon, menuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
