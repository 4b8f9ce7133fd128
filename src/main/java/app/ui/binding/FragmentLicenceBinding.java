/*
 * Binds the fragment_licence layout: a ScrollView root holding one TextView with id licenceText.
 * inflate builds the view tree and hands its root to bind. bind looks up the TextView and throws a
 * NullPointerException naming the id when it is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raltetix.rs.activity.raltetix.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FragmentLicenceBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView licenceText;

  public FragmentLicenceBinding(@NonNull ScrollView rootView, @NonNull TextView licenceText) {
    this.rootView = rootView;
    this.licenceText = licenceText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentLicenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLicenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the result as the layout's own root, which
    // bind then casts to ScrollView.
    View root = inflater.inflate(R.layout.fragment_licence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLicenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.licenceText;
      TextView licenceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (licenceText == null) {
        break missingId;
      }

      return new FragmentLicenceBinding((ScrollView) rootView, licenceText);
    }
    // This line is reached only through the break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
