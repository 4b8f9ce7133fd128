/*
 * Builds a typed holder for the norveno layout, with accept and reject buttons, a check box and a
 * description. The inflate methods inflate the tree and route it through bind, which resolves the
 * four children by id under the root in a fixed order. The first child that cannot be found stops
 * binding with an exception carrying its resource name, so no half-filled holder is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

/**
 * Typed holder for norveno: accept and reject buttons, a check box and a description text, all
 * required.
 */
public final class NorveNoBinding implements ViewBinding {
  /**
   * Returned by both getRoot and getRootLayout; bind obtains it by casting the inflated root.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button accept;

  @NonNull
  public final CheckBox allConfirmCheck;

  /**
   * Bound from the id applock_desc, the same id NorveNoOneBinding and AppLockBinding look up.
   */
  @NonNull
  public final TextView applockDesc;

  @NonNull
  public final Button reject;

  /**
   * Performs no validation of its arguments; only bind checks each view before calling it.
   */
  public NorveNoBinding(@NonNull LinearLayout root, @NonNull Button accept,
      @NonNull CheckBox allConfirmCheck, @NonNull TextView applockDesc, @NonNull Button reject) {
    this.root = root;
    this.accept = accept;
    this.allConfirmCheck = allConfirmCheck;
    this.applockDesc = applockDesc;
    this.reject = reject;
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
  public static NorveNoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NorveNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; adding to the parent is done separately so a null parent is
    // acceptable as long as attachToParent is false.
    View root = inflater.inflate(R.layout.norveno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NorveNoBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the exception below.
    int id;
    // Children are tried as accept, allconfirmchk, applock_desc, reject; if allconfirmchk and
    // reject were both absent, the exception would name allconfirmchk because the block exits
    // there.
    missingId: {
      id = R.id.accept;
      Button accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      // The lookup id allconfirmchk differs in spelling from the field name allConfirmCheck it
      // fills.
      id = R.id.allconfirmchk;
      CheckBox allConfirmCheck = ViewBindings.findChildViewById(rootView, id);
      if (allConfirmCheck == null) {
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

      // The cast means norveno's top element has to be a LinearLayout.
      return new NorveNoBinding((LinearLayout) rootView, accept, allConfirmCheck, applockDesc,
          reject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
