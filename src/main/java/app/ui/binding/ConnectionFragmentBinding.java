/*
 * Binds the views of the fragment_conn layout into typed final fields, so callers reach them
 * without repeated lookups. Callers either use inflate, which creates the layout and hands its
 * root to bind, or call bind directly on a root that is already inflated. bind checks each
 * required child in a fixed order and throws on the first one that is absent, naming its resource.
 * The two LinearLayout fields are not checked and may stay null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.view.KeypadLayout;

public final class ConnectionFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button accessCodeClearButton;

  @NonNull
  public final TextView accessCodeDescription;

  @NonNull
  public final TextView accessCodeText;

  /**
   * Null when the inflated layout has no view with this id; bind never requires it.
   */
  @Nullable
  public final LinearLayout accessCodeTextLayout;

  @NonNull
  public final KeypadLayout keypadLayout;

  /**
   * Looked up the same unchecked way as accessCodeTextLayout, so code using it has to allow for
   * null.
   */
  @Nullable
  public final LinearLayout portraitScreenAccessCodeTextLayout;

  @NonNull
  public final TextView privacyPolicyButton;

  public ConnectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button accessCodeClearButton, @NonNull TextView accessCodeDescription,
      @NonNull TextView accessCodeText, @Nullable LinearLayout accessCodeTextLayout,
      @NonNull KeypadLayout keypadLayout,
      @Nullable LinearLayout portraitScreenAccessCodeTextLayout,
      @NonNull TextView privacyPolicyButton) {
    this.rootView = rootView;
    this.accessCodeClearButton = accessCodeClearButton;
    this.accessCodeDescription = accessCodeDescription;
    this.accessCodeText = accessCodeText;
    this.accessCodeTextLayout = accessCodeTextLayout;
    this.keypadLayout = keypadLayout;
    this.portraitScreenAccessCodeTextLayout = portraitScreenAccessCodeTextLayout;
    this.privacyPolicyButton = privacyPolicyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent still lets it build layout params that
    // match the parent's type, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_conn, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.accessCodeClearButton;
      Button accessCodeClearButton = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeClearButton == null) {
        break missingId;
      }

      id = R.id.accessCodeDescription;
      TextView accessCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeDescription == null) {
        break missingId;
      }

      id = R.id.accessCodeText;
      TextView accessCodeText = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeText == null) {
        break missingId;
      }

      // Looked up without updating id and without a null check, so its absence never reaches the
      // error path.
      LinearLayout accessCodeTextLayout = ViewBindings.findChildViewById(rootView, R.id.accessCodeTextLayout);

      id = R.id.keypadLayout;
      KeypadLayout keypadLayout = ViewBindings.findChildViewById(rootView, id);
      if (keypadLayout == null) {
        break missingId;
      }

      LinearLayout portraitScreenAccessCodeTextLayout = ViewBindings.findChildViewById(rootView, R.id.portraitScreenAccessCodeTextLayout);

      id = R.id.privacyPolicyButton;
      TextView privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ConnectionFragmentBinding((ConstraintLayout) rootView, accessCodeClearButton,
          accessCodeDescription, accessCodeText, accessCodeTextLayout, keypadLayout,
          portraitScreenAccessCodeTextLayout, privacyPolicyButton);
    }
    // Reached only through a break. id holds the last required id tried: if accessCodeText is
    // missing, id was just set to R.id.accessCodeText, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
