/*
 * Binds the dialog_list_item layout, a frame-layout root with a relative layout itemRoot and a
 * text view itemNameText, and throws from bind if either child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogListItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView itemNameText;

  /**
   * A child found under id itemRoot; the outer frame layout that bind receives is held separately
   * in rootLayout.
   */
  @NonNull
  public final RelativeLayout itemRoot;

  /**
   * Stores references only and checks nothing; views from different trees would be accepted here,
   * so bind is the path that takes all three from one tree.
   */
  public DialogListItemBinding(@NonNull FrameLayout rootLayout, @NonNull TextView itemNameText,
      @NonNull RelativeLayout itemRoot) {
    this.rootLayout = rootLayout;
    this.itemNameText = itemNameText;
    this.itemRoot = itemRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflation and only when asked, so parent must be non-null in
   * that case.
   */
  @NonNull
  public static DialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the missing view.
    int id;
    // itemNameText is checked before itemRoot, so if both are missing the error names
    // itemNameText.
    missingId: {
      id = R.id.itemNameText;
      TextView itemNameText = ViewBindings.findChildViewById(rootView, id);
      if (itemNameText == null) {
        break missingId;
      }

      id = R.id.itemRoot;
      RelativeLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemRoot == null) {
        break missingId;
      }

      return new DialogListItemBinding((FrameLayout) rootView, itemNameText, itemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
