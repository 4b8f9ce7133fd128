/*
 * Builds a typed holder for activity_screen_capture_denied, whose only bound content is a nested
 * message section. inflate creates the tree and calls bind, which finds the view under
 * layoutMessage and passes it to SingleButtonDialogBinding.bind. If layoutMessage is absent,
 * binding stops with an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class ScreenCaptureDeniedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Holds a nested holder rather than the raw view found under layoutMessage.
   */
  @NonNull
  public final SingleButtonDialogBinding messageLayout;

  public ScreenCaptureDeniedBinding(@NonNull RelativeLayout root,
      @NonNull SingleButtonDialogBinding messageLayout) {
    this.root = root;
    this.messageLayout = messageLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the root as RelativeLayout, the same instance getRoot returns.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ScreenCaptureDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenCaptureDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflating; requesting it with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_screen_capture_denied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenCaptureDeniedBinding bind(@NonNull View rootView) {
    // A missing required child view jumps to the exception below.
    int id;
    missingId: {
      id = R.id.layoutMessage;
      View messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }
      // Built only after the outer lookup succeeds; any failure inside this call comes from
      // SingleButtonDialogBinding, not from the exception below.
      SingleButtonDialogBinding messageLayoutBinding =
          SingleButtonDialogBinding.bind(messageLayout);

      // The cast requires activity_screen_capture_denied to have a RelativeLayout at its top.
      return new ScreenCaptureDeniedBinding((RelativeLayout) rootView, messageLayoutBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
