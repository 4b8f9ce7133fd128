/*
 * Builds a typed holder over the ftpconfirmone layout, even though the class name follows norveno.
 * inflate turns the layout into a view tree and passes it to bind, which fetches accept,
 * applock_desc and reject under the root and throws naming the first one not found. A caller
 * holding an already inflated tree can skip inflate and call bind on it directly.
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

/**
 * Same shape as NorveNoBinding but for ftpconfirmone, which binds no check box. Accept, reject
 * and the description are required.
 */
public final class NorveNoOneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button accept;

  @NonNull
  public final TextView applockDesc;

  @NonNull
  public final Button reject;

  /**
   * Takes the references as they are; no null checks run here.
   */
  public NorveNoOneBinding(@NonNull LinearLayout root, @NonNull Button accept,
      @NonNull TextView applockDesc, @NonNull Button reject) {
    this.root = root;
    this.accept = accept;
    this.applockDesc = applockDesc;
    this.reject = reject;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the root typed as LinearLayout, the same instance getRoot gives back as a View.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static NorveNoOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NorveNoOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The class inflates ftpconfirmone, not norveno; attaching is done by hand below and requires
    // a non-null parent when requested.
    View root = inflater.inflate(R.layout.ftpconfirmone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NorveNoOneBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the exception below.
    int id;
    // Checks stop at the first absent view: with accept found and applock_desc missing, reject is
    // never looked up and applock_desc is the id reported.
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

      id = R.id.reject;
      Button reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      // Casting the root ties this holder to layouts whose top element is a LinearLayout.
      return new NorveNoOneBinding((LinearLayout) rootView, accept, applockDesc, reject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
