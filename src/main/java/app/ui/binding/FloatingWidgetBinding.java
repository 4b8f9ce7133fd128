package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Holds the views of the floating layout. When built through bind, every field has passed a null
 * check, so no field is null.
 */
public final class FloatingWidgetBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final LinearLayout floating;

  @o0_2
  public final ImageView floatingAni;

  @o0_2
  public final LinearLayout floatingLeft;

  @o0_2
  public final ImageView floatingLeftArrow;

  @o0_2
  public final ImageView floatingMain;

  @o0_2
  public final LinearLayout floatingRight;

  @o0_2
  public final ImageView floatingRightArrow;

  @o0_2
  public final ImageView subCallbtn;

  @o0_2
  public final ImageView subCallbtn2;

  @o0_2
  public final ImageView subChatbtn;

  @o0_2
  public final ImageView subChatbtn2;

  @o0_2
  public final ImageView subExitbtn;

  @o0_2
  public final ImageView subExitbtn2;

  @o0_2
  public final ImageView subLockbtn;

  @o0_2
  public final ImageView subLockbtn2;

  @o0_2
  public final ImageView subVoiceChat;

  @o0_2
  public final ImageView subVoiceChat2;

  public FloatingWidgetBinding(@o0_2 LinearLayout rootView, @o0_2 LinearLayout floating,
      @o0_2 ImageView floatingAni, @o0_2 LinearLayout floatingLeft,
      @o0_2 ImageView floatingLeftArrow, @o0_2 ImageView floatingMain,
      @o0_2 LinearLayout floatingRight, @o0_2 ImageView floatingRightArrow,
      @o0_2 ImageView subCallbtn, @o0_2 ImageView subCallbtn2, @o0_2 ImageView subChatbtn,
      @o0_2 ImageView subChatbtn2, @o0_2 ImageView subExitbtn, @o0_2 ImageView subExitbtn2,
      @o0_2 ImageView subLockbtn, @o0_2 ImageView subLockbtn2,
      @o0_2 ImageView subVoiceChat, @o0_2 ImageView subVoiceChat2) {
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

  // Root view as exposed through the binding interface.
  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static FloatingWidgetBinding inflate(@o0_2 LayoutInflater inflater) {
    // Detached variant: no parent is given, so the root gets no layout params from a parent and is
    // added nowhere.
    return FloatingWidgetBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static FloatingWidgetBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A given parent only supplies layout params, so the
    // returned view is the layout's own root, which bind needs for its cast.
    View root = inflater.inflate(R.layout.floating, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. With attachToParent true and a null parent,
      // this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FloatingWidgetBinding bind(@o0_2 View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // the message below names that view. Lookups run in field order, so when several are missing
    // only the first is reported.
    missingId: {
      id = R.id.floating;
      LinearLayout floating = c_2.a(rootView, id);
      if (floating == null) {
        break missingId;
      }

      id = R.id.floating_ani;
      ImageView floatingAni = c_2.a(rootView, id);
      if (floatingAni == null) {
        break missingId;
      }

      id = R.id.floating_left;
      LinearLayout floatingLeft = c_2.a(rootView, id);
      if (floatingLeft == null) {
        break missingId;
      }

      id = R.id.floating_left_arrow;
      ImageView floatingLeftArrow = c_2.a(rootView, id);
      if (floatingLeftArrow == null) {
        break missingId;
      }

      id = R.id.floating_main;
      ImageView floatingMain = c_2.a(rootView, id);
      if (floatingMain == null) {
        break missingId;
      }

      id = R.id.floating_right;
      LinearLayout floatingRight = c_2.a(rootView, id);
      if (floatingRight == null) {
        break missingId;
      }

      id = R.id.floating_right_arrow;
      ImageView floatingRightArrow = c_2.a(rootView, id);
      if (floatingRightArrow == null) {
        break missingId;
      }

      id = R.id.sub_callbtn;
      ImageView subCallbtn = c_2.a(rootView, id);
      if (subCallbtn == null) {
        break missingId;
      }

      id = R.id.sub_callbtn2;
      ImageView subCallbtn2 = c_2.a(rootView, id);
      if (subCallbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_chatbtn;
      ImageView subChatbtn = c_2.a(rootView, id);
      if (subChatbtn == null) {
        break missingId;
      }

      id = R.id.sub_chatbtn2;
      ImageView subChatbtn2 = c_2.a(rootView, id);
      if (subChatbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_exitbtn;
      ImageView subExitbtn = c_2.a(rootView, id);
      if (subExitbtn == null) {
        break missingId;
      }

      id = R.id.sub_exitbtn2;
      ImageView subExitbtn2 = c_2.a(rootView, id);
      if (subExitbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_lockbtn;
      ImageView subLockbtn = c_2.a(rootView, id);
      if (subLockbtn == null) {
        break missingId;
      }

      id = R.id.sub_lockbtn2;
      ImageView subLockbtn2 = c_2.a(rootView, id);
      if (subLockbtn2 == null) {
        break missingId;
      }

      id = R.id.sub_voice_chat;
      ImageView subVoiceChat = c_2.a(rootView, id);
      if (subVoiceChat == null) {
        break missingId;
      }

      id = R.id.sub_voice_chat2;
      ImageView subVoiceChat2 = c_2.a(rootView, id);
      if (subVoiceChat2 == null) {
        break missingId;
      }

      return new FloatingWidgetBinding((LinearLayout) rootView, floating, floatingAni, floatingLeft,
          floatingLeftArrow, floatingMain, floatingRight, floatingRightArrow, subCallbtn,
          subCallbtn2, subChatbtn, subChatbtn2, subExitbtn, subExitbtn2, subLockbtn, subLockbtn2,
          subVoiceChat, subVoiceChat2);
    }
    // Reached only through a break. Turns the numeric id back into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
