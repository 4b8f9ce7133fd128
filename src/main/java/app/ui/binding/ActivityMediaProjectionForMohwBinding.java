/*
 * Binds the activity_mediaprojection_for_mohw layout. inflateWithParent inflates it, and bind
 * finds the single required child with id dialog, wraps it in its own SingleButtonDialogBinding
 * and pairs it with the RelativeLayout root. If the dialog child is missing, bind throws a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltetix.rs.activity.raltetix.R;

public final class ActivityMediaProjectionForMohwBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final SingleButtonDialogBinding dialog;

    public ActivityMediaProjectionForMohwBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull SingleButtonDialogBinding dialog) {
        this.root = rootView;
        this.dialog = dialog;
    }

    @androidx.annotation.NonNull
    public static ActivityMediaProjectionForMohwBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityMediaProjectionForMohwBinding inflateWithParent(
        @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is this layout's root; the addView below does
        // the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_mediaprojection_for_mohw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityMediaProjectionForMohwBinding bind(@androidx.annotation.NonNull View rootView) {
        // Only one lookup happens, so id is always R.id.dialog when the exception is reached.
        int id;
        id = R.id.dialog;
        View dialog = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (dialog != null) {
            SingleButtonDialogBinding binding_dialog = SingleButtonDialogBinding.bind(dialog);
            // The root cast throws ClassCastException if the layout's root is not a
            // RelativeLayout.
            return new ActivityMediaProjectionForMohwBinding((RelativeLayout) rootView, binding_dialog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
