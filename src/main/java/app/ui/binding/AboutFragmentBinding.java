package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

public final class AboutFragmentBinding implements b_2 {
  @o0_2
  public final RelativeLayout root;

  @o0_2
  public final TextView appRemove;

  /**
   * The one field that may be null: bind stores whatever the lookup returns, without a check.
   */
  @q0_2
  public final Button buttonMoveToWebsite;

  @o0_2
  public final TextView openSourceLicenceLink;

  @o0_2
  public final TextView versionText;

  public AboutFragmentBinding(@o0_2 RelativeLayout root, @o0_2 TextView appRemove,
      @q0_2 Button buttonMoveToWebsite, @o0_2 TextView openSourceLicenceLink,
      @o0_2 TextView versionText) {
    this.root = root;
    this.appRemove = appRemove;
    this.buttonMoveToWebsite = buttonMoveToWebsite;
    this.openSourceLicenceLink = openSourceLicenceLink;
    this.versionText = versionText;
  }

  // Root view as exposed through the binding interface.
  @Override
  @o0_2
  public View a() {
    return root;
  }

  @o0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @o0_2
  public static AboutFragmentBinding inflate(@o0_2 LayoutInflater inflater) {
    return AboutFragmentBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static AboutFragmentBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AboutFragmentBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.appRemove;
      TextView appRemove = c_2.a(rootView, id);
      if (appRemove == null) {
        break missingId;
      }

      id = R.id.button_move_to_website;
      // No null check. A layout without this button still binds, and id is overwritten by the next
      // lookup, so this view never appears in the error message.
      Button buttonMoveToWebsite = c_2.a(rootView, id);

      id = R.id.openSourceLicenceLink;
      TextView openSourceLicenceLink = c_2.a(rootView, id);
      if (openSourceLicenceLink == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = c_2.a(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout.
      return new AboutFragmentBinding((RelativeLayout) rootView, appRemove, buttonMoveToWebsite,
          openSourceLicenceLink, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
