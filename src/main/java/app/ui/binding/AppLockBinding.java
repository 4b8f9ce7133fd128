/*
 * Builds a typed holder for the applock layout so callers reach its accept and reject buttons,
 * title, description, title container and divider view as fields instead of repeated lookups. Both
 * inflate methods create the view tree and pass it to bind, which looks up each child by id and
 * throws on the first one absent. bind can also be called directly on a tree inflated elsewhere.
 * An instance holds only the found references and does no further work.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class AppLockBinding implements ViewBinding {
  /**
   * The same object that getRoot and getRootLayout return; bind casts the view it is given to
   * LinearLayout, so the layout's top element must be one or binding fails with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button accept;

  @NonNull
  public final TextView applockDesc;

  @NonNull
  public final TextView applockTitle;

  @NonNull
  public final LinearLayout applockTitleContainer;

  @NonNull
  public final View btnLine;

  @NonNull
  public final Button reject;

  public AppLockBinding(@NonNull LinearLayout root, @NonNull Button accept,
      @NonNull TextView applockDesc, @NonNull TextView applockTitle,
      @NonNull LinearLayout applockTitleContainer, @NonNull View btnLine, @NonNull Button reject) {
    this.root = root;
    this.accept = accept;
    this.applockDesc = applockDesc;
    this.applockTitle = applockTitle;
    this.applockTitleContainer = applockTitleContainer;
    this.btnLine = btnLine;
    this.reject = reject;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the same object as getRoot, typed as the concrete layout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static AppLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed to false and adds the view afterwards, so a given parent still
    // supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.applock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLockBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the exception below.
    int id;
    // Lookups run in field order and id always holds the one just tried, so the message names the
    // first absent view: with accept found but applock_desc missing, the break happens there and
    // applock_desc's resource name is reported.
    missingId: {
      id = R.id.accept;
      Button accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.applock_desc;
      TextView applockDesc = ViewBindings.findChildViewById(rootView, id);
      if (applockDesc == null) {
        break missingId;
      }

      id = R.id.applock_title;
      TextView applockTitle = ViewBindings.findChildViewById(rootView, id);
      if (applockTitle == null) {
        break missingId;
      }

      id = R.id.applock_title_container;
      LinearLayout applockTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (applockTitleContainer == null) {
        break missingId;
      }

      id = R.id.btn_line;
      View btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.reject;
      Button reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      return new AppLockBinding((LinearLayout) rootView, accept, applockDesc, applockTitle,
          applockTitleContainer, btnLine, reject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
