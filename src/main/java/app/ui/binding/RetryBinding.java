/*
 * Gives typed access to the layout_reverse_conn_retry layout, whose RelativeLayout root holds a
 * Button and a FrameLayout. inflate builds the tree and passes its root to bind. bind looks up the
 * button first and the FrameLayout second, and returns a binding only if both are found. Otherwise
 * it throws naming the first id that was missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RetryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final FrameLayout retryButtonLayout;

  public RetryBinding(@NonNull RelativeLayout rootView, @NonNull Button retryButton,
      @NonNull FrameLayout retryButtonLayout) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.retryButtonLayout = retryButtonLayout;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the layout's own root even when a parent is given, so the
    // RelativeLayout cast in bind applies to it.
    View root = inflater.inflate(R.layout.layout_reverse_conn_retry, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RetryBinding bind(@NonNull View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Lookup order decides which id is reported: if both views are missing, the error names
    // retryButton.
    missingId: {
      id = R.id.retryButton;
      Button retryButton = (Button) ViewBindings.findChildViewById(view, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retryButtonLayout;
      FrameLayout retryButtonLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
      if (retryButtonLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when both children
      // were found.
      return new RetryBinding((RelativeLayout) view, retryButton, retryButtonLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
