/*
 * Binds the layout_exit_and_lock_mode_screen layout: a linear-layout root with two linear layouts
 * named exitButton and lockButton, plus an icon and a text view for each. inflate builds the tree
 * and passes it to bind. bind finds all six children by id and constructs the binding, or throws
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ExitAndLockModeScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as LinearLayout, not a button class, and bound under id exitAndLockModeScreenExitBtn;
   * the icon and text shown with it are separate fields found under their own ids.
   */
  @NonNull
  public final LinearLayout exitButton;

  @NonNull
  public final ImageView exitIcon;

  @NonNull
  public final TextView exitText;

  @NonNull
  public final LinearLayout lockButton;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView lockText;

  /**
   * Takes the three exit views, then the three lock views; the icons share a type, as do the texts
   * and the layouts, so misordered arguments would still compile.
   */
  public ExitAndLockModeScreenBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout exitButton, @NonNull ImageView exitIcon, @NonNull TextView exitText,
      @NonNull LinearLayout lockButton, @NonNull ImageView lockIcon, @NonNull TextView lockText) {
    this.rootLayout = rootLayout;
    this.exitButton = exitButton;
    this.exitIcon = exitIcon;
    this.exitText = exitText;
    this.lockButton = lockButton;
    this.lockIcon = lockIcon;
    this.lockText = lockText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ExitAndLockModeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added to parent only when attachToParent is true, so a null
   * parent is accepted only when that flag is false.
   */
  @NonNull
  public static ExitAndLockModeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_exit_and_lock_mode_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAndLockModeScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the missing view.
    int id;
    // All exit views are checked before any lock view; if both exitAndLockModeScreenExitText and
    // exitAndLockModeScreenLockIcon are absent, only the exit text is named.
    missingId: {
      id = R.id.exitAndLockModeScreenExitBtn;
      LinearLayout exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.exitAndLockModeScreenExitIcon;
      ImageView exitIcon = ViewBindings.findChildViewById(rootView, id);
      if (exitIcon == null) {
        break missingId;
      }

      id = R.id.exitAndLockModeScreenExitText;
      TextView exitText = ViewBindings.findChildViewById(rootView, id);
      if (exitText == null) {
        break missingId;
      }

      id = R.id.exitAndLockModeScreenLockBtn;
      LinearLayout lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      id = R.id.exitAndLockModeScreenLockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.exitAndLockModeScreenLockText;
      TextView lockText = ViewBindings.findChildViewById(rootView, id);
      if (lockText == null) {
        break missingId;
      }

      // The root cast requires the inflated top view to be a LinearLayout; any other type throws
      // ClassCastException here, after all lookups have passed.
      return new ExitAndLockModeScreenBinding((LinearLayout) rootView, exitButton, exitIcon,
          exitText, lockButton, lockIcon, lockText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
