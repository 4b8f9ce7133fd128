/*
 * Wraps the views of the fragment_about layout so callers reach them through typed fields instead
 * of repeated lookups. Callers either use an inflate method, which ends in bind, or pass an
 * already inflated view straight to bind. bind finds each child by id, checks all of them except
 * the website button, and the constructor only stores the results.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raltetix.rs.activity.raltetix.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AboutFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView appRemove;

  /**
   * This view is looked up without a null check, so a layout without button_move_to_website still
   * binds and leaves this field null. Callers must test it before use.
   */
  @Nullable
  public final Button buttonMoveToWebsite;

  @NonNull
  public final TextView openSourceLicenceLink;

  @NonNull
  public final TextView versionText;

  public AboutFragmentBinding(@NonNull RelativeLayout root, @NonNull TextView appRemove,
      @Nullable Button buttonMoveToWebsite, @NonNull TextView openSourceLicenceLink,
      @NonNull TextView versionText) {
    this.root = root;
    this.appRemove = appRemove;
    this.buttonMoveToWebsite = buttonMoveToWebsite;
    this.openSourceLicenceLink = openSourceLicenceLink;
    this.versionText = versionText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return AboutFragmentBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent instead of the new root. The parent is still passed so the root gets layout
    // params made for it. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id just tried, so the
    // code after the block can name the missing view.
    missingId: {
      id = R.id.appRemove;
      TextView appRemove = ViewBindings.findChildViewById(rootView, id);
      if (appRemove == null) {
        break missingId;
      }

      id = R.id.button_move_to_website;
      Button buttonMoveToWebsite = ViewBindings.findChildViewById(rootView, id);

      id = R.id.openSourceLicenceLink;
      TextView openSourceLicenceLink = ViewBindings.findChildViewById(rootView, id);
      if (openSourceLicenceLink == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another type throws
      // ClassCastException.
      return new AboutFragmentBinding((RelativeLayout) rootView, appRemove, buttonMoveToWebsite,
          openSourceLicenceLink, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
