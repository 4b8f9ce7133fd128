/*
 * Gives typed access to the layout_rx_dialog layout, whose root is a ScrollView. inflate builds
 * the tree and passes its root to bind. bind looks up a divider, a button container, a message
 * text and a title text, in that order. It returns a binding only when all four exist; otherwise
 * it throws naming the first id that was missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RxDialogBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Held as a plain View, since bind applies no cast; only its presence matters.
   */
  @NonNull
  public final View horizontalDivider;

  /**
   * Only the container is bound. Its children have no fields in this class, so code that works
   * with them must go through this LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  public RxDialogBinding(@NonNull ScrollView rootView, @NonNull View horizontalDivider,
      @NonNull LinearLayout layoutButtons, @NonNull TextView textMessage,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.layoutButtons = layoutButtons;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @NonNull
  public ScrollView getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params, and false keeps the ScrollView root as the returned view for
    // bind to cast.
    View root = inflater.inflate(R.layout.layout_rx_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxDialogBinding bind(@NonNull View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // A break from any null lookup jumps past the return to the error path, with id naming that
    // lookup.
    missingId: {
      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(view, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = (TextView) ViewBindings.findChildViewById(view, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView, or the cast throws after every child has been found.
      return new RxDialogBinding((ScrollView) view, horizontalDivider, layoutButtons, textMessage,
          textTitle);
    }
    // Reports the failing id by resource name; for example, a layout with no textTitle fails only
    // after the first three lookups succeed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
