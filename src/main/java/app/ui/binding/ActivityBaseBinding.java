package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.view.MenuLayoutContainer;
import com.raltetix.rs.view.ProgressView;

public final class ActivityBaseBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final RelativeLayout root;

    /**
     * Same object as root: bind casts the root view itself rather than searching for a child, so
     * both fields point at one RelativeLayout.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout rootLayout;

    @androidx.annotation.NonNull
    public final FrameLayout contentsLayout;

    @androidx.annotation.NonNull
    public final CopyrightLayoutBinding copyrightLayout;

    @androidx.annotation.NonNull
    public final MenuLayoutContainer menuLayoutContainer;

    @androidx.annotation.NonNull
    public final ProgressView progress;

    @androidx.annotation.NonNull
    public final TitleLayoutBinding titleLayout;

    public ActivityBaseBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull RelativeLayout rootLayout,
            @androidx.annotation.NonNull FrameLayout contentsLayout, @androidx.annotation.NonNull CopyrightLayoutBinding copyrightLayout,
            @androidx.annotation.NonNull MenuLayoutContainer menuLayoutContainer, @androidx.annotation.NonNull ProgressView progress,
            @androidx.annotation.NonNull TitleLayoutBinding titleLayout) {
        this.root = rootView;
        this.rootLayout = rootLayout;
        this.contentsLayout = contentsLayout;
        this.copyrightLayout = copyrightLayout;
        this.menuLayoutContainer = menuLayoutContainer;
        this.progress = progress;
        this.titleLayout = titleLayout;
    }

    @androidx.annotation.NonNull
    public static ActivityBaseBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent means the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityBaseBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
        boolean attachToParent) {
        // attachToParent is always passed as false here, so inflate returns the layout's own root
        // rather than the parent, and the parent, if given, only supplies the root's layout
        // params. The attaching is done by hand below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityBaseBinding bind(@androidx.annotation.NonNull View rootView) {
        // id always holds the most recently looked-up resource id. When a lookup fails and control
        // falls out of the nested ifs, the exception therefore names the first missing view.
        int id;
        // Throws ClassCastException if the layout's root is not a RelativeLayout, before any child
        // is checked.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        id = R.id.contentsLayout;
        FrameLayout contentsLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (contentsLayout != null) {
            id = R.id.copyrightLayout;
            View copyrightLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (copyrightLayout != null) {
                CopyrightLayoutBinding binding_copyrightLayout = CopyrightLayoutBinding.bind(copyrightLayout);
                id = R.id.menuLayoutContainer;
                MenuLayoutContainer menuLayoutContainer = (MenuLayoutContainer) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (menuLayoutContainer != null) {
                    id = R.id.progress;
                    ProgressView progress = (ProgressView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (progress != null) {
                        id = R.id.titleLayout;
                        View titleLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (titleLayout != null) {
                            TitleLayoutBinding binding_titleLayout = TitleLayoutBinding.bind(titleLayout);
                            return new ActivityBaseBinding((RelativeLayout) rootView, rootLayout, contentsLayout, binding_copyrightLayout, menuLayoutContainer, progress, binding_titleLayout);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
