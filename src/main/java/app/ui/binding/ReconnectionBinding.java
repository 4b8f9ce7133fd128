/*
 * Builds a typed holder for activity_reconnection: a quit button, a progress image and a nested
 * title holder, plus the root under a second field name. inflate creates the tree and calls bind,
 * which resolves children by id in order and throws naming the first id it cannot find. The title
 * section is bound by handing its view to TitleNoActionLayoutBinding.bind, so a failure inside
 * that call surfaces from here too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class ReconnectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button quitButton;

  /**
   * Not a separate child: bind fills it with the root itself, so it and root are the same object.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView reconnectionProgressImageView;

  /**
   * A nested holder rather than a plain view; bind builds it from the view found under
   * titleLayout.
   */
  @NonNull
  public final TitleNoActionLayoutBinding titleLayout;

  public ReconnectionBinding(@NonNull LinearLayout root, @NonNull Button quitButton,
      @NonNull LinearLayout layout, @NonNull ImageView reconnectionProgressImageView,
      @NonNull TitleNoActionLayoutBinding titleLayout) {
    this.root = root;
    this.quitButton = quitButton;
    this.layout = layout;
    this.reconnectionProgressImageView = reconnectionProgressImageView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ReconnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReconnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates activity_reconnection without attaching, then adds it to the parent only if
    // requested.
    View root = inflater.inflate(R.layout.activity_reconnection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReconnectionBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the exception below.
    int id;
    missingId: {
      id = R.id.quitButton;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      // No lookup is made for this field; the root is cast and reused, which is why it cannot fail
      // and needs no break.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.reconnection_progress_image_view;
      ImageView reconnectionProgressImageView = ViewBindings.findChildViewById(rootView, id);
      if (reconnectionProgressImageView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs only after titleLayout is found, and only after the quit button and progress image
      // succeeded; a nested binding error would therefore appear only once all outer views exist.
      TitleNoActionLayoutBinding titleLayoutBinding = TitleNoActionLayoutBinding.bind(titleLayout);

      // The root is cast a second time here; both casts require activity_reconnection to start
      // with a LinearLayout.
      return new ReconnectionBinding((LinearLayout) rootView, quitButton, layout,
          reconnectionProgressImageView, titleLayoutBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
