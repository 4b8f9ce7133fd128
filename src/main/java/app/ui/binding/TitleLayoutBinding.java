package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import a4.b_2;
import a4.c_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for title_layout; every view field must be found under the root, otherwise bind throws
 * instead of returning a partial binding.
 */
public final class TitleLayoutBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView imageCompanyLogo;

  @o0_2
  public final Button titleBackButton;

  @o0_2
  public final ConstraintLayout titleLeft;

  @o0_2
  public final Button titleMenuButton;

  @o0_2
  public final TextView titleText;

  public TitleLayoutBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ImageView imageCompanyLogo, @o0_2 Button titleBackButton,
      @o0_2 ConstraintLayout titleLeft, @o0_2 Button titleMenuButton,
      @o0_2 TextView titleText) {
    this.rootView = rootView;
    this.imageCompanyLogo = imageCompanyLogo;
    this.titleBackButton = titleBackButton;
    this.titleLeft = titleLeft;
    this.titleMenuButton = titleMenuButton;
    this.titleText = titleText;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @o0_2
  public static TitleLayoutBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TitleLayoutBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the root itself is returned; attaching happens next, so
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static TitleLayoutBinding bind(@o0_2 View rootView) {
    int id;
    // Each lookup sets id before searching, so a null result breaks out with id naming the first
    // missing view; later views are not checked.
    missingId: {
      id = R.id.image_company_logo;
      ImageView imageCompanyLogo = (ImageView) c_2.a(rootView, id);
      if (imageCompanyLogo == null) {
        break missingId;
      }

      id = R.id.titleBackButton;
      Button titleBackButton = (Button) c_2.a(rootView, id);
      if (titleBackButton == null) {
        break missingId;
      }

      id = R.id.titleLeft;
      ConstraintLayout titleLeft = (ConstraintLayout) c_2.a(rootView, id);
      if (titleLeft == null) {
        break missingId;
      }

      id = R.id.titleMenuButton;
      Button titleMenuButton = (Button) c_2.a(rootView, id);
      if (titleMenuButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) c_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TitleLayoutBinding((ConstraintLayout) rootView, imageCompanyLogo,
          titleBackButton, titleLeft, titleMenuButton, titleText);
    }
    // Converts the numeric ID to its resource name, in the form package:id/titleText, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
