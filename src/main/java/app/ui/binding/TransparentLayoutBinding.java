package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.view.MenuLayoutContainer;
import com.raltetix.rs.view.ProgressView;

/**
 * Binds transparent_layout. The root doubles as rootLayout, and all five children below are
 * required.
 */
public final class TransparentLayoutBinding implements a4.b_2 {
    @h.o0_2
    public final RelativeLayout root;

    @h.o0_2
    public final RelativeLayout rootLayout;

    @h.o0_2
    public final FrameLayout contentsLayout;

    @h.o0_2
    public final CopyrightLayoutBinding copyrightLayout;

    @h.o0_2
    public final MenuLayoutContainer menuLayoutContainer;

    @h.o0_2
    public final ProgressView progress;

    @h.o0_2
    public final TitleLayoutBinding titleLayout;

    public TransparentLayoutBinding(@h.o0_2 RelativeLayout rootView, @h.o0_2 RelativeLayout rootLayout,
            @h.o0_2 FrameLayout contentsLayout, @h.o0_2 CopyrightLayoutBinding copyrightLayout,
            @h.o0_2 MenuLayoutContainer menuLayoutContainer, @h.o0_2 ProgressView progress,
            @h.o0_2 TitleLayoutBinding titleLayout) {
        this.root = rootView;
        this.rootLayout = rootLayout;
        this.contentsLayout = contentsLayout;
        this.copyrightLayout = copyrightLayout;
        this.menuLayoutContainer = menuLayoutContainer;
        this.progress = progress;
        this.titleLayout = titleLayout;
    }

    @Override
    @h.o0_2
    public View a() {
        return root;
    }

    @h.o0_2
    public static TransparentLayoutBinding inflate(@h.o0_2 LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @h.o0_2
    public static TransparentLayoutBinding inflateWithParent(@h.o0_2 LayoutInflater inflater,
        @h.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so that addView below decides attaching. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.transparent_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @h.o0_2
    public static TransparentLayoutBinding bind(@h.o0_2 View rootView) {
        int id;
        // rootLayout is the root itself, not a lookup, so it can never be reported missing.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        id = R.ResIds.contentsLayout;
        // A view of another type under this id throws ClassCastException. A null result falls
        // through to the error below.
        FrameLayout contentsLayout = (FrameLayout) a4.c_2.a(rootView, id);
        if (contentsLayout != null) {
            id = R.ResIds.copyrightLayout;
            View copyrightLayout = a4.c_2.a(rootView, id);
            if (copyrightLayout != null) {
                // An included layout is bound as soon as it is found, so a child missing inside it
                // throws from its own bind.
                CopyrightLayoutBinding binding_copyrightLayout = CopyrightLayoutBinding.bind(copyrightLayout);
                id = R.ResIds.menuLayoutContainer;
                MenuLayoutContainer menuLayoutContainer = (MenuLayoutContainer) a4.c_2.a(rootView, id);
                if (menuLayoutContainer != null) {
                    id = R.ResIds.progress;
                    ProgressView progress = (ProgressView) a4.c_2.a(rootView, id);
                    if (progress != null) {
                        id = R.ResIds.titleLayout;
                        View titleLayout = a4.c_2.a(rootView, id);
                        if (titleLayout != null) {
                            TitleLayoutBinding binding_titleLayout = TitleLayoutBinding.bind(titleLayout);
                            return new TransparentLayoutBinding((RelativeLayout) rootView, rootLayout, contentsLayout, binding_copyrightLayout, menuLayoutContainer, progress, binding_titleLayout);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @h.o0_2
    public RelativeLayout getRoot() {
        return root;
    }
}
