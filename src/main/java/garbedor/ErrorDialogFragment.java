/*
 * Wraps a given Dialog in a DialogFragment so a FragmentManager shows and retains it, and forwards
 * cancel events to an optional listener. The static factories store the dialog and listener on a
 * new instance. onCreateDialog later hands that dialog to the framework, or a blank fallback when
 * none is set.
 */
package garbedor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {

    /**
     * Fallback dialog, built at most once per instance when dialog is null and reused on later
     * onCreateDialog calls.
     */
    @Nullable
    public Dialog defaultDialog = null;
    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    @NonNull
    public static ErrorDialogFragment createWithCancelListener(@NonNull Dialog dialog, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Listeners already set on the dialog are removed, and cancel handling goes through this
        // fragment's onCancel instead.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        errorDialogFragment.dialog = dialog;
        if (onCancelListener != null) {
            errorDialogFragment.cancelListener = onCancelListener;
        }
        return errorDialogFragment;
    }

    @Override // androidx.fragment.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // No dialog was supplied, as in an instance made with the no-arg constructor. Turning
            // off showsDialog keeps the blank fallback from being shown.
            setShowsDialog(false);
            if (this.defaultDialog == null) {
                Context context = getContext();
                // getContext returns null while the fragment is not attached, and checkNotNull
                // then throws.
                Preconditions.checkNotNull(context);
                this.defaultDialog = new AlertDialog.Builder(context).create();
            }
            dialog = this.defaultDialog;
        }
        return dialog;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String str) {
        super.show(fragmentManager, str);
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        // A null listener, as with create, makes cancellation a no-op.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @NonNull
    public static ErrorDialogFragment create(@NonNull Dialog dialog) {
        return createWithCancelListener(dialog, null);
    }
}
