/*
 * Binds the talkhead layout: a RelativeLayout root with one image and two text views, all
 * required. inflate produces the layout and hands its root to bind. bind looks each child up in
 * order, and the first one it cannot find ends the lookup with a NullPointerException naming that
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class TalkheadBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView logoline;

  @NonNull
  public final TextView tvConsultant;

  @NonNull
  public final TextView tvConsultantName;

  public TalkheadBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logoline,
      @NonNull TextView tvConsultant, @NonNull TextView tvConsultantName) {
    this.rootView = rootView;
    this.logoline = logoline;
    this.tvConsultant = tvConsultant;
    this.tvConsultantName = tvConsultantName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkheadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The optional attach follows and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.talkhead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkheadBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The field names match the layout ids exactly: logoline, tvConsultant and tvConsultantName.
      id = R.id.logoline;
      ImageView logoline = ViewBindings.findChildViewById(rootView, id);
      if (logoline == null) {
        break missingId;
      }

      id = R.id.tvConsultant;
      TextView tvConsultant = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultant == null) {
        break missingId;
      }

      id = R.id.tvConsultantName;
      TextView tvConsultantName = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultantName == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast fails with ClassCastException if the root is not a
      // RelativeLayout.
      return new TalkheadBinding((RelativeLayout) rootView, logoline, tvConsultant,
          tvConsultantName);
    }
    // If, say, tvConsultantName is the only missing view, the first two checks pass and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
