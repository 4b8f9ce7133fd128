/*
 * Binds the talkmessage layout: a RelativeLayout root holding a ConstraintLayout, a nested
 * RelativeLayout, two images and three text views, all seven required. inflate creates the layout
 * and passes its root to bind. bind resolves the children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class TalkMessageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view with id btn_voice_chat must be one; any other class
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout btnVoiceChat;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView voiceChatIcon;

  @NonNull
  public final TextView voiceChatText;

  @NonNull
  public final TextView chatItem;

  @NonNull
  public final TextView date;

  public TalkMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout btnVoiceChat, @NonNull RelativeLayout contentLayout,
      @NonNull ImageView imageView, @NonNull ImageView voiceChatIcon,
      @NonNull TextView voiceChatText, @NonNull TextView chatItem,
      @NonNull TextView date) {
    this.rootView = rootView;
    this.btnVoiceChat = btnVoiceChat;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.voiceChatIcon = voiceChatIcon;
    this.voiceChatText = voiceChatText;
    this.chatItem = chatItem;
    this.date = date;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only shaping the layout params. If attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.talkmessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkMessageBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The checks run in this order, so when several views are absent only the first is reported:
      // btn_voice_chat, if it is among them.
      id = R.id.btn_voice_chat;
      ConstraintLayout btnVoiceChat = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceChat == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // iv_voice_chat and tv_voice_chat feed voiceChatIcon and voiceChatText; the field names
      // differ from the ids.
      id = R.id.iv_voice_chat;
      ImageView voiceChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceChatIcon == null) {
        break missingId;
      }

      id = R.id.tv_voice_chat;
      TextView voiceChatText = ViewBindings.findChildViewById(rootView, id);
      if (voiceChatText == null) {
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

      // Reached only when all seven lookups succeed; the root must be a RelativeLayout for this
      // cast.
      return new TalkMessageBinding((RelativeLayout) rootView, btnVoiceChat, contentLayout,
          imageView, voiceChatIcon, voiceChatText, chatItem, date);
    }
    // id holds the id of the failing lookup, for example R.id.tvdate when only the date view is
    // missing. getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
