package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import a4.b_2;
import a4.c_2;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * Binding for the assistant install prompt: two buttons and a description text, all required.
 */
public final class AssistantFragmentBinding implements b_2 {
  @o0_2
  public final ConstraintLayout root;

  @o0_2
  public final Button buttonInstall;

  @o0_2
  public final Button buttonLater;

  @o0_2
  public final TextView textViewInstallDesc;

  public AssistantFragmentBinding(@o0_2 ConstraintLayout root, @o0_2 Button buttonInstall,
      @o0_2 Button buttonLater, @o0_2 TextView textViewInstallDesc) {
    this.root = root;
    this.buttonInstall = buttonInstall;
    this.buttonLater = buttonLater;
    this.textViewInstallDesc = textViewInstallDesc;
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
  public static AssistantFragmentBinding inflate(@o0_2 LayoutInflater inflater) {
    return AssistantFragmentBinding.inflate(inflater, null, false);
  }

  @o0_2
  public static AssistantFragmentBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_assistant, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AssistantFragmentBinding bind(@o0_2 View rootView) {
    int id;
    // id keeps the last attempted lookup, so a break reports the first missing view by name.
    missingId: {
      id = R.id.buttonInstall;
      Button buttonInstall = c_2.a(rootView, id);
      if (buttonInstall == null) {
        break missingId;
      }

      id = R.id.buttonLater;
      Button buttonLater = c_2.a(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.textViewInstallDesc;
      TextView textViewInstallDesc = c_2.a(rootView, id);
      if (textViewInstallDesc == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout. Another root type throws a
      // ClassCastException.
      return new AssistantFragmentBinding((ConstraintLayout) rootView, buttonInstall, buttonLater,
          textViewInstallDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
