/*
 * Gives typed access to the layout_reverse_conn layout. Its RelativeLayout root holds a
 * device-code layout and text, six image views numbered 0 to 5, the reverseCodeTextLayout
 * container, and a timeout layout and text. inflate builds the tree and passes its root to bind.
 * bind makes eleven lookups in field order and constructs the binding only if all of them succeed.
 * The first missing child ends the search and is reported by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MivaRiaBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deviceCodeLayout;

  @NonNull
  public final TextView deviceCodeText;

  /**
   * The six reverseCodeText fields are ImageViews, not TextViews, so they take image setters and
   * have no setText. Each comes from the id with the same number, so index 0 maps to
   * R.id.reverseCodeText0, and so on up to 5.
   */
  @NonNull
  public final ImageView reverseCodeText0;

  @NonNull
  public final ImageView reverseCodeText1;

  @NonNull
  public final ImageView reverseCodeText2;

  @NonNull
  public final ImageView reverseCodeText3;

  @NonNull
  public final ImageView reverseCodeText4;

  @NonNull
  public final ImageView reverseCodeText5;

  @NonNull
  public final LinearLayout reverseCodeTextLayout;

  @NonNull
  public final LinearLayout timeoutLayout;

  @NonNull
  public final TextView timeoutText;

  /**
   * Stores the views as given, with no checks. bind passes them in field order, and several
   * parameters share a type, so swapping two of them here would swap fields without any compile
   * error.
   */
  public MivaRiaBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deviceCodeLayout, @NonNull TextView deviceCodeText,
      @NonNull ImageView reverseCodeText0, @NonNull ImageView reverseCodeText1,
      @NonNull ImageView reverseCodeText2, @NonNull ImageView reverseCodeText3,
      @NonNull ImageView reverseCodeText4, @NonNull ImageView reverseCodeText5,
      @NonNull LinearLayout reverseCodeTextLayout, @NonNull LinearLayout timeoutLayout,
      @NonNull TextView timeoutText) {
    this.rootView = rootView;
    this.deviceCodeLayout = deviceCodeLayout;
    this.deviceCodeText = deviceCodeText;
    this.reverseCodeText0 = reverseCodeText0;
    this.reverseCodeText1 = reverseCodeText1;
    this.reverseCodeText2 = reverseCodeText2;
    this.reverseCodeText3 = reverseCodeText3;
    this.reverseCodeText4 = reverseCodeText4;
    this.reverseCodeText5 = reverseCodeText5;
    this.reverseCodeTextLayout = reverseCodeTextLayout;
    this.timeoutLayout = timeoutLayout;
    this.timeoutText = timeoutText;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MivaRiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MivaRiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the inflater layout params but still returns the
    // RelativeLayout root that bind expects.
    View root = inflater.inflate(R.layout.layout_reverse_conn, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the one-argument overload
      // avoids this by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MivaRiaBinding bind(@NonNull View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks here to the code after the block, so id always names the first
    // child that was missing.
    missingId: {
      id = R.id.deviceCodeLayout;
      LinearLayout deviceCodeLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (deviceCodeLayout == null) {
        break missingId;
      }

      id = R.id.deviceCodeText;
      TextView deviceCodeText = (TextView) ViewBindings.findChildViewById(view, id);
      if (deviceCodeText == null) {
        break missingId;
      }

      // The numbered images are checked from 0 to 5. If image 3 is missing, images 4 and 5 are
      // never looked up and the error names reverseCodeText3.
      id = R.id.reverseCodeText0;
      ImageView reverseCodeText0 = (ImageView) ViewBindings.findChildViewById(view, id);
      if (reverseCodeText0 == null) {
        break missingId;
      }

      id = R.id.reverseCodeText1;
      ImageView reverseCodeText1 = (ImageView) ViewBindings.findChildViewById(view, id);
      if (reverseCodeText1 == null) {
        break missingId;
      }

      id = R.id.reverseCodeText2;
      ImageView reverseCodeText2 = (ImageView) ViewBindings.findChildViewById(view, id);
      if (reverseCodeText2 == null) {
        break missingId;
      }

      id = R.id.reverseCodeText3;
      ImageView reverseCodeText3 = (ImageView) ViewBindings.findChildViewById(view, id);
      if (reverseCodeText3 == null) {
        break missingId;
      }

      id = R.id.reverseCodeText4;
      ImageView reverseCodeText4 = (ImageView) ViewBindings.findChildViewById(view, id);
      if (reverseCodeText4 == null) {
        break missingId;
      }

      id = R.id.reverseCodeText5;
      ImageView reverseCodeText5 = (ImageView) ViewBindings.findChildViewById(view, id);
      if (reverseCodeText5 == null) {
        break missingId;
      }

      id = R.id.reverseCodeTextLayout;
      LinearLayout reverseCodeTextLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (reverseCodeTextLayout == null) {
        break missingId;
      }

      id = R.id.timeoutLayout;
      LinearLayout timeoutLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (timeoutLayout == null) {
        break missingId;
      }

      id = R.id.timeoutText;
      TextView timeoutText = (TextView) ViewBindings.findChildViewById(view, id);
      if (timeoutText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root type throws ClassCastException here, and
      // only after all eleven children have been found.
      return new MivaRiaBinding((RelativeLayout) view, deviceCodeLayout, deviceCodeText,
          reverseCodeText0, reverseCodeText1, reverseCodeText2, reverseCodeText3, reverseCodeText4,
          reverseCodeText5, reverseCodeTextLayout, timeoutLayout, timeoutText);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
