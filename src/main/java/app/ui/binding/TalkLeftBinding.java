/*
 * Binds the talkleft layout: a RelativeLayout root holding a LinearLayout container and two text
 * views, all three required. inflate creates the layout and passes the root to bind. bind resolves
 * each child by id in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class TalkLeftBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final TextView chatItem;

  @NonNull
  public final TextView date;

  public TalkLeftBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout chatLayout,
      @NonNull TextView chatItem, @NonNull TextView date) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.chatItem = chatItem;
    this.date = date;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.talkleft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkLeftBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The layout ids chat_layout, tvchatitem and tvdate map to the fields chatLayout, chatItem
      // and date. TalkRightBinding looks up the same three ids.
      id = R.id.chat_layout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.tvchatitem;
      TextView chatItem = ViewBindings.findChildViewById(rootView, id);
      if (chatItem == null) {
        break missingId;
      }

      id = R.id.tvdate;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // This cast requires a RelativeLayout root; the otherwise similar TalkRightBinding expects a
      // LinearLayout root instead.
      return new TalkLeftBinding((RelativeLayout) rootView, chatLayout, chatItem, date);
    }
    // id names the first of the three lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
