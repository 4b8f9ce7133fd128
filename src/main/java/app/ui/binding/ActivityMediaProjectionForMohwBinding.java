package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltetix.rs.activity.raltetix.R;

/**
 * Binds activity_mediaprojection_for_mohw; its only child, dialog, is required.
 */
public final class ActivityMediaProjectionForMohwBinding implements a4.b_2 {
    @h.o0_2
    public final RelativeLayout root;

    @h.o0_2
    public final SingleButtonDialogBinding dialog;

    public ActivityMediaProjectionForMohwBinding(@h.o0_2 RelativeLayout rootView,
            @h.o0_2 SingleButtonDialogBinding dialog) {
        this.root = rootView;
        this.dialog = dialog;
    }

    @Override
    @h.o0_2
    public View a() {
        return root;
    }

    @h.o0_2
    public static ActivityMediaProjectionForMohwBinding inflate(@h.o0_2 LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @h.o0_2
    public static ActivityMediaProjectionForMohwBinding inflateWithParent(
        @h.o0_2 LayoutInflater inflater, @h.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so that addView below decides attaching. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_mediaprojection_for_mohw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @h.o0_2
    public static ActivityMediaProjectionForMohwBinding bind(@h.o0_2 View rootView) {
        int id;
        id = R.ResIds.dialog;
        View dialog = a4.c_2.a(rootView, id);
        if (dialog != null) {
            // The included dialog layout gets its own binding, and a child missing inside it
            // throws from that bind.
            SingleButtonDialogBinding binding_dialog = SingleButtonDialogBinding.bind(dialog);
            return new ActivityMediaProjectionForMohwBinding((RelativeLayout) rootView, binding_dialog);
        }
        // Only dialog is looked up, so the message always names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @h.o0_2
    public RelativeLayout getRoot() {
        return root;
    }
}
