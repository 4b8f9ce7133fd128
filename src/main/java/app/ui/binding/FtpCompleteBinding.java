/*
 * Builds a typed holder for the ftpcomplete layout, exposing its two text views and its icon as
 * fields. The inflate methods create the view tree and hand it to bind, which finds each child by
 * id under the root and throws naming the first id it cannot find. Callers that already have the
 * tree can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class FtpCompleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView content2;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Keeps the references as passed; nothing here checks them, so bind is the path that guarantees
   * all four are present.
   */
  public FtpCompleteBinding(@NonNull LinearLayout root, @NonNull TextView content,
      @NonNull TextView content2, @NonNull ImageView imageIcon) {
    this.root = root;
    this.content = content;
    this.content2 = content2;
    this.imageIcon = imageIcon;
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
  public static FtpCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params from the layout file are not applied by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtpCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never delegated to the inflater; the view is added by hand only when asked, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.ftpcomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtpCompleteBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the exception below.
    int id;
    missingId: {
      // Order matters only for the message: content is tried first, so if both content and
      // content2 are missing, only content is named.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content2;
      TextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.imageicon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The cast requires ftpcomplete's top element to be a LinearLayout.
      return new FtpCompleteBinding((LinearLayout) rootView, content, content2, imageIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
