package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for the chat screen. One of its children is itself wrapped in a nested binding.
 */
public final class ChatFragmentBinding implements b_2 {
  @o0_2
  public final ConstraintLayout root;

  @o0_2
  public final RecyclerView chatList;

  @o0_2
  public final LinearLayout chatScreen;

  /**
   * Typed as the nested binding rather than a view. Its root is the view found under
   * exitAndLockModeScreen.
   */
  @o0_2
  public final ExitAndLockModeScreenBinding exitAndLockModeScreen;

  @o0_2
  public final EditText inputMessage;

  @o0_2
  public final Button sendButton;

  public ChatFragmentBinding(@o0_2 ConstraintLayout root, @o0_2 RecyclerView chatList,
      @o0_2 LinearLayout chatScreen,
      @o0_2 ExitAndLockModeScreenBinding exitAndLockModeScreen,
      @o0_2 EditText inputMessage, @o0_2 Button sendButton) {
    this.root = root;
    this.chatList = chatList;
    this.chatScreen = chatScreen;
    this.exitAndLockModeScreen = exitAndLockModeScreen;
    this.inputMessage = inputMessage;
    this.sendButton = sendButton;
  }

  // Root view as exposed through the binding interface.
  @Override
  @o0_2
  public View a() {
    return root;
  }

  @o0_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @o0_2
  public static ChatFragmentBinding inflate(@o0_2 LayoutInflater inflater) {
    return ChatFragmentBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static ChatFragmentBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ChatFragmentBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.chatList;
      RecyclerView chatList = c_2.a(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.chatScreen;
      LinearLayout chatScreen = c_2.a(rootView, id);
      if (chatScreen == null) {
        break missingId;
      }

      id = R.id.exitAndLockModeScreen;
      // Looked up as a plain View, because only its presence is checked here before it is handed
      // on.
      View exitAndLockModeScreen = c_2.a(rootView, id);
      if (exitAndLockModeScreen == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. Any failure inside it surfaces
      // before inputMessage or sendButton are checked.
      ExitAndLockModeScreenBinding binding_exitAndLockModeScreen = ExitAndLockModeScreenBinding.bind(exitAndLockModeScreen);

      id = R.id.inputMessage;
      EditText inputMessage = c_2.a(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = c_2.a(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout, otherwise a ClassCastException.
      return new ChatFragmentBinding((ConstraintLayout) rootView, chatList, chatScreen,
          binding_exitAndLockModeScreen, inputMessage, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
