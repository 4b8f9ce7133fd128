/*
 * Gives typed access to the install button, the later button and the description text in the
 * fragment_assistant layout, whose root must be a ConstraintLayout. The inflate overloads build
 * the view tree and hand it to bind, which looks up the three children in a fixed order and stops
 * at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raltetix.rs.activity.raltetix.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AssistantFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button buttonInstall;

  @NonNull
  public final Button buttonLater;

  @NonNull
  public final TextView textViewInstallDesc;

  public AssistantFragmentBinding(@NonNull ConstraintLayout root, @NonNull Button buttonInstall,
      @NonNull Button buttonLater, @NonNull TextView textViewInstallDesc) {
    this.root = root;
    this.buttonInstall = buttonInstall;
    this.buttonLater = buttonLater;
    this.textViewInstallDesc = textViewInstallDesc;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AssistantFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own width and height attributes are not turned into layout
    // params. The caller's container supplies them when the view is attached later.
    return AssistantFragmentBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static AssistantFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssistantFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the same order as the checks: buttonInstall, then buttonLater, then
      // textViewInstallDesc. When several are missing, only the first of them is reported.
      id = R.id.buttonInstall;
      Button buttonInstall = ViewBindings.findChildViewById(rootView, id);
      if (buttonInstall == null) {
        break missingId;
      }

      id = R.id.buttonLater;
      Button buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.textViewInstallDesc;
      TextView textViewInstallDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstallDesc == null) {
        break missingId;
      }

      return new AssistantFragmentBinding((ConstraintLayout) rootView, buttonInstall, buttonLater,
          textViewInstallDesc);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // The exception is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
