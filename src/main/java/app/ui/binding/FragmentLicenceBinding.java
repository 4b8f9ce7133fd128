package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for fragment_licence: a ScrollView root holding the required licenceText view.
 */
public final class FragmentLicenceBinding implements b_2 {
  @o0_2
  public final ScrollView rootView;

  @o0_2
  public final TextView licenceText;

  public FragmentLicenceBinding(@o0_2 ScrollView rootView, @o0_2 TextView licenceText) {
    this.rootView = rootView;
    this.licenceText = licenceText;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public ScrollView getRootView() {
    return rootView;
  }

  @o0_2
  public static FragmentLicenceBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FragmentLicenceBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but not attached, so it is what gets
    // bound; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_licence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FragmentLicenceBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.licenceText;
      TextView licenceText = (TextView) c_2.a(rootView, id);
      if (licenceText == null) {
        break missingId;
      }

      // Reached only when licenceText was found; the root must be a ScrollView or the cast throws
      // ClassCastException.
      return new FragmentLicenceBinding((ScrollView) rootView, licenceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
