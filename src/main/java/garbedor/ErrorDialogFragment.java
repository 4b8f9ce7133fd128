package garbedor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import metadata.NonNull;
import metadata.Nullable;
import internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {

    @Nullable
    public Dialog defaultDialog = null;
    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    @NonNull
    public static ErrorDialogFragment createWithCancelListener(@NonNull Dialog dialog, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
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
            P2(false);
            if (this.defaultDialog == null) {
                Context context = s();
                Preconditions.checkNotNull(context);
                this.defaultDialog = new AlertDialog.Builder(context).create();
            }
            dialog = this.defaultDialog;
        }
        return dialog;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void T2(@NonNull FragmentManager fragmentManager, @Nullable String str) {
        super.T2(fragmentManager, str);
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @NonNull
    public static ErrorDialogFragment create(@NonNull Dialog dialog) {
        return createWithCancelListener(dialog, null);
    }
}
