/*
 * Binds the layout_file_notification_progress layout: a linear-layout root with an icon, a
 * progress bar, and title and subtitle text views. The two inflate overloads delegate to bind.
 * bind resolves the four children by id in a fixed order and builds the binding, or throws with
 * the resource name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileNotificationProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView notificationIcon;

  /**
   * Typed as ProgressBar, so bind accepts any ProgressBar subclass under id notification_progress;
   * a view of an unrelated type fails with a ClassCastException at its lookup rather than with the
   * missing-view error.
   */
  @NonNull
  public final ProgressBar notificationProgress;

  @NonNull
  public final TextView notificationSubtitle;

  @NonNull
  public final TextView notificationTitle;

  public FileNotificationProgressBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView notificationIcon, @NonNull ProgressBar notificationProgress,
      @NonNull TextView notificationSubtitle, @NonNull TextView notificationTitle) {
    this.rootLayout = rootLayout;
    this.notificationIcon = notificationIcon;
    this.notificationProgress = notificationProgress;
    this.notificationSubtitle = notificationSubtitle;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static FileNotificationProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so callers that attach must pass a
   * container.
   */
  @NonNull
  public static FileNotificationProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_file_notification_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileNotificationProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the missing view.
    int id;
    // Order is icon, progress, subtitle, title; for example, with only notification_title missing,
    // three lookups succeed before the block is left and the message names notification_title.
    missingId: {
      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_progress;
      ProgressBar notificationProgress = ViewBindings.findChildViewById(rootView, id);
      if (notificationProgress == null) {
        break missingId;
      }

      id = R.id.notification_subtitle;
      TextView notificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSubtitle == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      return new FileNotificationProgressBinding((LinearLayout) rootView, notificationIcon,
          notificationProgress, notificationSubtitle, notificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
