/*
 * Builds a typed holder for activity_survey, exposing its WebView. inflate creates the tree and
 * passes it to bind, which looks up the survey id under the root and throws with that id's name if
 * it is not there. The holder only keeps the references; loading content into the WebView is up to
 * the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class SurveyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final WebView survey;

  /**
   * Stores both references with no null checks.
   */
  public SurveyBinding(@NonNull ConstraintLayout root, @NonNull WebView survey) {
    this.root = root;
    this.survey = survey;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static SurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the root to the parent only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyBinding bind(@NonNull View rootView) {
    // A missing required child view jumps to the exception below.
    int id;
    // With one lookup, the exception below can only ever name the survey id.
    missingId: {
      id = R.id.survey;
      WebView survey = ViewBindings.findChildViewById(rootView, id);
      if (survey == null) {
        break missingId;
      }

      // The cast means activity_survey's top element must be a ConstraintLayout.
      return new SurveyBinding((ConstraintLayout) rootView, survey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
