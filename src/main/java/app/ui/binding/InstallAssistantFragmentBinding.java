/*
 * Binds the cancel button and progress bar of the fragment_install_assistant layout, both
 * required. inflate creates the layout detached, attaches it when asked, and delegates to bind.
 * bind fails with a NullPointerException naming the missing view if either one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltetix.rs.activity.raltetix.R;

public final class InstallAssistantFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelInstallButton;

  @NonNull
  public final ProgressBar installProgressBar;

  public InstallAssistantFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelInstallButton, @NonNull ProgressBar installProgressBar) {
    this.rootView = rootView;
    this.cancelInstallButton = cancelInstallButton;
    this.installProgressBar = installProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallAssistantFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallAssistantFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. If attachToParent is true and parent is null, the
    // addView call below throws.
    View root = inflater.inflate(R.layout.fragment_install_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallAssistantFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The layout id buttonCancelInstall differs from the field name cancelInstallButton, and
      // nothing here links the two. Error messages use the layout id.
      id = R.id.buttonCancelInstall;
      Button cancelInstallButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelInstallButton == null) {
        break missingId;
      }

      // Likewise, progressBarInstall in the layout feeds the installProgressBar field.
      id = R.id.progressBarInstall;
      ProgressBar installProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (installProgressBar == null) {
        break missingId;
      }

      // This cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new InstallAssistantFragmentBinding((ConstraintLayout) rootView, cancelInstallButton,
          installProgressBar);
    }
    // id is R.id.buttonCancelInstall or R.id.progressBarInstall, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
