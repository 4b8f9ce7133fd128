/*
 * Binds the title_layout view tree: a ConstraintLayout root and five child views, namely a logo
 * image, back and menu buttons, a left-side container and the title text. inflate creates the tree
 * and delegates to bind. bind resolves the children in a fixed order and throws on the first one
 * it cannot find. Callers reach the views through the public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.raltetix.rs.activity.raltetix.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TitleLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCompanyLogo;

  @NonNull
  public final Button titleBackButton;

  @NonNull
  public final ConstraintLayout titleLeft;

  @NonNull
  public final Button titleMenuButton;

  @NonNull
  public final TextView titleText;

  public TitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCompanyLogo, @NonNull Button titleBackButton,
      @NonNull ConstraintLayout titleLeft, @NonNull Button titleMenuButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imageCompanyLogo = imageCompanyLogo;
    this.titleBackButton = titleBackButton;
    this.titleLeft = titleLeft;
    this.titleMenuButton = titleMenuButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the root as its concrete ConstraintLayout type, while getRoot returns the same object
   * widened to View.
   */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView so the value handed to bind is the inflated root,
    // not parent. A true flag with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step writes id before searching, so a break leaves id holding the first view that was
      // not found. For example, if the logo and back button resolve but titleLeft does not, the
      // message names titleLeft and titleMenuButton is never searched.
      id = R.id.image_company_logo;
      ImageView imageCompanyLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageCompanyLogo == null) {
        break missingId;
      }

      id = R.id.titleBackButton;
      // The cast throws ClassCastException if the view with this id is not a Button.
      Button titleBackButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (titleBackButton == null) {
        break missingId;
      }

      id = R.id.titleLeft;
      ConstraintLayout titleLeft = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleLeft == null) {
        break missingId;
      }

      id = R.id.titleMenuButton;
      Button titleMenuButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (titleMenuButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new TitleLayoutBinding((ConstraintLayout) rootView, imageCompanyLogo,
          titleBackButton, titleLeft, titleMenuButton, titleText);
    }
    // This line is reached only by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
