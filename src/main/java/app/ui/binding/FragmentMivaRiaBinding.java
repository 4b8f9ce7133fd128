/*
 * Binds the fragment_reverse_conn layout, holding its FrameLayout root and two included
 * sub-layouts, each wrapped in its own binding class. inflateWithParent inflates the layout and
 * hands the root to bind. bind looks up retryLayout first and mivaRiaLayout second, and throws a
 * NullPointerException naming whichever is absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltetix.rs.activity.raltetix.R;

public final class FragmentMivaRiaBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout root;

    @androidx.annotation.NonNull
    public final RetryBinding retryLayout;

    @androidx.annotation.NonNull
    public final MivaRiaBinding mivaRiaLayout;

    public FragmentMivaRiaBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull RetryBinding retryLayout,
            @androidx.annotation.NonNull MivaRiaBinding mivaRiaLayout) {
        this.root = rootView;
        this.retryLayout = retryLayout;
        this.mivaRiaLayout = mivaRiaLayout;
    }

    @androidx.annotation.NonNull
    public static FragmentMivaRiaBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentMivaRiaBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource name differs from the class name; this binding is tied to
        // fragment_reverse_conn, so any change to that layout's ids or view types must be matched
        // here.
        View root = inflater.inflate(R.layout.fragment_reverse_conn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentMivaRiaBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is reassigned before each lookup. If retryLayout is found but mivaRiaLayout is not,
        // the message reports mivaRiaLayout.
        int id;
        id = R.id.retryLayout;
        View retryLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (retryLayout != null) {
            RetryBinding binding_retryLayout = RetryBinding.bind(retryLayout);
            id = R.id.mivaRiaLayout;
            View mivaRiaLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mivaRiaLayout != null) {
                MivaRiaBinding binding_mivaRiaLayout = MivaRiaBinding.bind(mivaRiaLayout);
                // Reached only when both lookups succeed; the root cast requires a FrameLayout,
                // and RetryBinding.bind has already run on the retry view by this point.
                return new FragmentMivaRiaBinding((FrameLayout) rootView, binding_retryLayout, binding_mivaRiaLayout);
            }
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }

    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
