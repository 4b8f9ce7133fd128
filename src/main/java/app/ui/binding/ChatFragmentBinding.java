/*
 * Binds the fragment_chat layout: a RecyclerView list, a LinearLayout screen container, a message
 * EditText, a send button, and an included screen. The included screen is wrapped in its own
 * ExitAndLockModeScreenBinding instead of being kept as a plain view. inflate builds the tree and
 * passes it to bind, which resolves every child by id in order, throws on the first missing one
 * and casts the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raltetix.rs.activity.raltetix.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChatFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final LinearLayout chatScreen;

  /**
   * Holds a nested binding object, not a View, so callers reach the included screen through that
   * binding.
   */
  @NonNull
  public final ExitAndLockModeScreenBinding exitAndLockModeScreen;

  @NonNull
  public final EditText inputMessage;

  @NonNull
  public final Button sendButton;

  public ChatFragmentBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView chatList,
      @NonNull LinearLayout chatScreen,
      @NonNull ExitAndLockModeScreenBinding exitAndLockModeScreen,
      @NonNull EditText inputMessage, @NonNull Button sendButton) {
    this.root = root;
    this.chatList = chatList;
    this.chatScreen = chatScreen;
    this.exitAndLockModeScreen = exitAndLockModeScreen;
    this.inputMessage = inputMessage;
    this.sendButton = sendButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return ChatFragmentBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root is added to the parent by hand below, so this method still returns the root and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatList;
      RecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.chatScreen;
      LinearLayout chatScreen = ViewBindings.findChildViewById(rootView, id);
      if (chatScreen == null) {
        break missingId;
      }

      id = R.id.exitAndLockModeScreen;
      // Found as a plain View because its concrete type comes from the included layout. The null
      // check must come before the nested bind, which takes a non-null view.
      View exitAndLockModeScreen = ViewBindings.findChildViewById(rootView, id);
      if (exitAndLockModeScreen == null) {
        break missingId;
      }
      // Hands off to the nested binding class once the include is known to exist. The lookups for
      // inputMessage and sendButton run only after it returns.
      ExitAndLockModeScreenBinding binding_exitAndLockModeScreen = ExitAndLockModeScreenBinding.bind(exitAndLockModeScreen);

      id = R.id.inputMessage;
      EditText inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new ChatFragmentBinding((ConstraintLayout) rootView, chatList, chatScreen,
          binding_exitAndLockModeScreen, inputMessage, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
