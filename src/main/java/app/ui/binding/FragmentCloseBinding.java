/*
 * Binds the nine child views of the fragment_close layout, all required, into final fields.
 * inflate builds the layout detached, adds it to the parent if asked, and passes the root to bind.
 * bind looks the children up in a fixed order and stops at the first absent one, turning its id
 * into a resource name for the NullPointerException message. Otherwise it casts the root to
 * RelativeLayout and constructs the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.view.ProgressView;

public final class FragmentCloseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView appRemove;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView endedTime;

  @NonNull
  public final Button quitButton;

  @NonNull
  public final Button reconnectButton;

  @NonNull
  public final ProgressView reconnectionProgressView;

  @NonNull
  public final TextView startedTime;

  @NonNull
  public final LinearLayout supportTimeLayout;

  /**
   * Stores references only and does no lookup or null checking, so callers constructing it
   * directly must supply every view themselves.
   */
  public FragmentCloseBinding(@NonNull RelativeLayout rootView, @NonNull TextView appRemove,
      @NonNull Button cancelButton, @NonNull TextView description, @NonNull TextView endedTime,
      @NonNull Button quitButton, @NonNull Button reconnectButton,
      @NonNull ProgressView reconnectionProgressView, @NonNull TextView startedTime,
      @NonNull LinearLayout supportTimeLayout) {
    this.rootView = rootView;
    this.appRemove = appRemove;
    this.cancelButton = cancelButton;
    this.description = description;
    this.endedTime = endedTime;
    this.quitButton = quitButton;
    this.reconnectButton = reconnectButton;
    this.reconnectionProgressView = reconnectionProgressView;
    this.startedTime = startedTime;
    this.supportTimeLayout = supportTimeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): with no parent, the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Passing parent lets layout params be
    // generated for its type, while attaching waits for the check below.
    View root = inflater.inflate(R.layout.fragment_close, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloseBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which missing view is reported when several are absent: appRemove
      // is checked first and supportTimeLayout last.
      id = R.id.appRemove;
      TextView appRemove = ViewBindings.findChildViewById(rootView, id);
      if (appRemove == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.endedTime;
      TextView endedTime = ViewBindings.findChildViewById(rootView, id);
      if (endedTime == null) {
        break missingId;
      }

      id = R.id.quitButton;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.reconnectButton;
      Button reconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (reconnectButton == null) {
        break missingId;
      }

      id = R.id.reconnectionProgressView;
      // The lookup result is cast to the variable's type, so a view with this id that is not a
      // ProgressView fails with ClassCastException rather than the missing-view error.
      ProgressView reconnectionProgressView = ViewBindings.findChildViewById(rootView, id);
      if (reconnectionProgressView == null) {
        break missingId;
      }

      id = R.id.startedTime;
      TextView startedTime = ViewBindings.findChildViewById(rootView, id);
      if (startedTime == null) {
        break missingId;
      }

      id = R.id.supportTimeLayout;
      LinearLayout supportTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportTimeLayout == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentCloseBinding((RelativeLayout) rootView, appRemove, cancelButton,
          description, endedTime, quitButton, reconnectButton, reconnectionProgressView,
          startedTime, supportTimeLayout);
    }
    // getResourceName yields a full name in package:type/entry form, so the message names the
    // exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
