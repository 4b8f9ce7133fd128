/*
 * Gives typed handles to the floating layout: a LinearLayout root with a container, an animation
 * image, left and right panels each with an arrow image, a main image and eight sub-button images.
 * The sub-button images come in pairs, the second of each pair ending in 2. inflate builds the
 * tree and passes it to bind, which checks seventeen children one after another. It then either
 * builds the binding from all of them or throws, naming the first missing id. No field is
 * nullable, so every child must exist in the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raltetix.rs.activity.raltetix.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FloatingWidgetBinding implements ViewBinding {
  /**
   * Named rootView here, unlike the root field of the fragment bindings; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * A child whose id, floating, is the same as the layout file's name. It is a separate view from
   * rootView.
   */
  @NonNull
  public final LinearLayout floating;

  @NonNull
  public final ImageView floatingAni;

  @NonNull
  public final LinearLayout floatingLeft;

  @NonNull
  public final ImageView floatingLeftArrow;

  @NonNull
  public final ImageView floatingMain;

  @NonNull
  public final LinearLayout floatingRight;

  @NonNull
  public final ImageView floatingRightArrow;

  /**
   * Each sub-button has a second view ending in 2, bound as its own required field. Nothing here
   * links the two.
   */
  @NonNull
  public final ImageView subCallbtn;

  @NonNull
  public final ImageView subCallbtn2;

  @NonNull
  public final ImageView subChatbtn;

  @NonNull
  public final ImageView subChatbtn2;

  @NonNull
  public final ImageView subExitbtn;

  @NonNull
  public final ImageView subExitbtn2;

  @NonNull
  public final ImageView subLockbtn;

  @NonNull
  public final ImageView subLockbtn2;

  @NonNull
  public final ImageView subVoiceChat;

  @NonNull
  public final ImageView subVoiceChat2;

  /**
   * Takes the root, then the seventeen children in the order bind finds them. Many parameters
   * share a type, so swapping two of them still compiles. Argument order must therefore match the
   * field each view belongs to.
   */
  public FloatingWidgetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout floating,
      @NonNull ImageView floatingAni, @NonNull LinearLayout floatingLeft,
      @NonNull ImageView floatingLeftArrow, @NonNull ImageView floatingMain,
      @NonNull LinearLayout floatingRight, @NonNull ImageView floatingRightArrow,
      @NonNull ImageView subCallbtn, @NonNull ImageView subCallbtn2, @NonNull ImageView subChatbtn,
      @NonNull ImageView subChatbtn2, @NonNull ImageView subExitbtn, @NonNull ImageView subExitbtn2,
      @NonNull ImageView subLockbtn, @NonNull ImageView subLockbtn2,
      @NonNull ImageView subVoiceChat, @NonNull ImageView subVoiceChat2) {
    this.rootView = rootView;
    this.floating = floating;
    this.floatingAni = floatingAni;
    this.floatingLeft = floatingLeft;
    this.floatingLeftArrow = floatingLeftArrow;
    this.floatingMain = floatingMain;
    this.floatingRight = floatingRight;
    this.floatingRightArrow = floatingRightArrow;
    this.subCallbtn = subCallbtn;
    this.subCallbtn2 = subCallbtn2;
    this.subChatbtn = subChatbtn;
    this.subChatbtn2 = subChatbtn2;
    this.subExitbtn = subExitbtn;
    this.subExitbtn2 = subExitbtn2;
    this.subLockbtn = subLockbtn;
    this.subLockbtn2 = subLockbtn2;
    this.subVoiceChat = subVoiceChat;
    this.subVoiceChat2 = subVoiceChat2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return FloatingWidgetBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates R.layout.floating without attaching it and, when asked, adds the root to the parent
    // itself. The returned binding therefore always wraps the inflated root and not the parent.
    View root = inflater.inflate(R.layout.floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root's children and never matches the root itself, so
      // this finds the inner view with id floating. Resource ids are in snake_case, so
      // floating_ani fills floatingAni, and so on.
      id = R.id.floating;
      LinearLayout floating = ViewBindings.findChildViewById(rootView, id);
      if (floating == null) {
        break missingId;
      }

      id = R.id.floating_ani;
      ImageView floatingAni = ViewBindings.findChildViewById(rootView, id);
      if (floatingAni == null) {
        break missingId;
      }

      id = R.id.floating_left;
      LinearLayout floatingLeft = ViewBindings.findChildViewById(rootView, id);
      if (floatingLeft == null) {
        break missingId;
      }

      id = R.id.floating_left_arrow;
      ImageView floatingLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (floatingLeftArrow == null) {
        break missingId;
      }

      // For example, if floating_main is missing, the five earlier checks pass and this break
      // leaves id set to floating_main. The thrown message names that id, and the later children
      // are never searched.
      id = R.id.floating_main;
      ImageView floatingMain = ViewBindings.findChildViewById(rootView, id);
      if (floatingMain == null) {
        break missingId;
      }

      id = R.id.floating_right;
      LinearLayout floatingRight = ViewBindings.findChildViewById(rootView, id);
      if (floatingRight == null) {
        break missingId;
      }

      id = R.id.floating_right_arrow;
      ImageView floatingRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (floatingRightArrow == null) {
        break missingId;
      }

      id = R.id.sub_callbtn;
      ImageView subCallbtn = ViewBindings.findChildViewById(rootView, id);
      if (subCallbtn == null) {
        break missingId;
      }

      id = R.id.sub_callbtn2;
      ImageView subCallbtn2 = ViewBindings.findChildViewById(rootView, id);
      if (subCallbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_chatbtn;
      ImageView subChatbtn = ViewBindings.findChildViewById(rootView, id);
      if (subChatbtn == null) {
        break missingId;
      }

      id = R.id.sub_chatbtn2;
      ImageView subChatbtn2 = ViewBindings.findChildViewById(rootView, id);
      if (subChatbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_exitbtn;
      ImageView subExitbtn = ViewBindings.findChildViewById(rootView, id);
      if (subExitbtn == null) {
        break missingId;
      }

      id = R.id.sub_exitbtn2;
      ImageView subExitbtn2 = ViewBindings.findChildViewById(rootView, id);
      if (subExitbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_lockbtn;
      ImageView subLockbtn = ViewBindings.findChildViewById(rootView, id);
      if (subLockbtn == null) {
        break missingId;
      }

      id = R.id.sub_lockbtn2;
      ImageView subLockbtn2 = ViewBindings.findChildViewById(rootView, id);
      if (subLockbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_voice_chat;
      ImageView subVoiceChat = ViewBindings.findChildViewById(rootView, id);
      if (subVoiceChat == null) {
        break missingId;
      }

      id = R.id.sub_voice_chat2;
      ImageView subVoiceChat2 = ViewBindings.findChildViewById(rootView, id);
      if (subVoiceChat2 == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a view of
      // another type. The arguments follow the constructor's order exactly.
      return new FloatingWidgetBinding((LinearLayout) rootView, floating, floatingAni, floatingLeft,
          floatingLeftArrow, floatingMain, floatingRight, floatingRightArrow, subCallbtn,
          subCallbtn2, subChatbtn, subChatbtn2, subExitbtn, subExitbtn2, subLockbtn, subLockbtn2,
          subVoiceChat, subVoiceChat2);
    }
    // Reached only through a break, so id is always the last id tried, and getResourceName turns
    // it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
