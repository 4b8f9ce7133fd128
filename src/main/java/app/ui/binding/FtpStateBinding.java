/*
 * Builds a typed holder for the ftpstate layout, giving fields for its text, icon and progress
 * bar. Inflating creates the tree and passes it to bind, which resolves each child by id in turn
 * and stops with a NullPointerException naming the first missing id. The holder keeps references
 * only; updating the progress or text is left to whoever owns the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class FtpStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ProgressBar progressFtp;

  /**
   * Assigns the fields straight from the arguments, without checking them for null.
   */
  public FtpStateBinding(@NonNull LinearLayout root, @NonNull TextView content,
      @NonNull ImageView imageIcon, @NonNull ProgressBar progressFtp) {
    this.root = root;
    this.content = content;
    this.imageIcon = imageIcon;
    this.progressFtp = progressFtp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    // Same object as getRoot, returned as a LinearLayout for callers that need layout-specific
    // methods.
    return root;
  }

  @NonNull
  public static FtpStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtpStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here while attach stays false lets its layout params apply without adding
    // the view; adding happens below only on request.
    View root = inflater.inflate(R.layout.ftpstate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtpStateBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the exception below.
    int id;
    // Each failed lookup breaks out with id still set to that lookup, which the code after the
    // block turns into a resource name: if only progressftp is absent, the first two succeed and
    // progressftp is reported.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageicon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.progressftp;
      ProgressBar progressFtp = ViewBindings.findChildViewById(rootView, id);
      if (progressFtp == null) {
        break missingId;
      }

      // The root is cast, so ftpstate must have a LinearLayout at its top.
      return new FtpStateBinding((LinearLayout) rootView, content, imageIcon, progressFtp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
