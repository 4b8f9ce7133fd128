package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import a4.b_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for fragment_intro; the layout has no ID-bound views, so only the FrameLayout root is
 * held.
 */
public final class FragmentIntroBinding implements b_2 {
  @o0_2
  public final FrameLayout rootView;

  public FragmentIntroBinding(@o0_2 FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public FrameLayout getRootView() {
    return rootView;
  }

  @o0_2
  public static FragmentIntroBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FragmentIntroBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without attaching, so root is returned, not parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FragmentIntroBinding bind(@o0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentIntroBinding((FrameLayout) rootView);
  }
}
