package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltetix.rs.activity.raltetix.R;

import a4.b_2;
import a4.c_2;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binds layout_reverse_conn_retry: a RelativeLayout root holding retryButton and
 * retryButtonLayout, both required.
 */
public final class RetryBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final Button retryButton;

  @o0_2
  public final FrameLayout retryButtonLayout;

  public RetryBinding(@o0_2 RelativeLayout rootView, @o0_2 Button retryButton,
      @o0_2 FrameLayout retryButtonLayout) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.retryButtonLayout = retryButtonLayout;
  }

  @o0_2
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public static RetryBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static RetryBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_reverse_conn_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static RetryBinding bind(@o0_2 View view) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // retryButton is checked first, so if both views are absent only it is named.
    missingId: {
      id = R.id.retryButton;
      Button retryButton = (Button) c_2.a(view, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retryButtonLayout;
      FrameLayout retryButtonLayout = (FrameLayout) c_2.a(view, id);
      if (retryButtonLayout == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both children
      // were found.
      return new RetryBinding((RelativeLayout) view, retryButton, retryButtonLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
