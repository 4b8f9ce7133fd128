package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltetix.rs.activity.raltetix.R;

/**
 * Binds fragment_reverse_conn; both included layouts are required.
 */
public final class FragmentMivaRiaBinding implements a4.b_2 {
    @h.o0_2
    public final FrameLayout root;

    @h.o0_2
    public final RetryBinding retryLayout;

    @h.o0_2
    public final MivaRiaBinding mivaRiaLayout;

    public FragmentMivaRiaBinding(@h.o0_2 FrameLayout rootView, @h.o0_2 RetryBinding retryLayout,
            @h.o0_2 MivaRiaBinding mivaRiaLayout) {
        this.root = rootView;
        this.retryLayout = retryLayout;
        this.mivaRiaLayout = mivaRiaLayout;
    }

    @Override
    @h.o0_2
    public View a() {
        return root;
    }

    @h.o0_2
    public static FragmentMivaRiaBinding inflate(@h.o0_2 LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @h.o0_2
    public static FragmentMivaRiaBinding inflateWithParent(@h.o0_2 LayoutInflater inflater,
        @h.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so that addView below decides attaching. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_reverse_conn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @h.o0_2
    public static FragmentMivaRiaBinding bind(@h.o0_2 View rootView) {
        // Keeps the id last looked up, so the error names the first view found missing.
        int id;
        id = R.ResIds.retryLayout;
        View retryLayout = a4.c_2.a(rootView, id);
        if (retryLayout != null) {
            RetryBinding binding_retryLayout = RetryBinding.bind(retryLayout);
            id = R.ResIds.mivaRiaLayout;
            View mivaRiaLayout = a4.c_2.a(rootView, id);
            if (mivaRiaLayout != null) {
                MivaRiaBinding binding_mivaRiaLayout = MivaRiaBinding.bind(mivaRiaLayout);
                // Assumes the layout root is a FrameLayout; any other root type throws
                // ClassCastException.
                return new FragmentMivaRiaBinding((FrameLayout) rootView, binding_retryLayout, binding_mivaRiaLayout);
            }
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        // A missing required child ends here, with its resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }

    @h.o0_2
    public FrameLayout getRoot() {
        return root;
    }
}
