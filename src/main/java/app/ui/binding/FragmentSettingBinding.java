/*
 * Binds the fragment_setting layout, a settings screen built from a RelativeLayout root, two
 * grouping LinearLayouts, four included sub-layouts each bound through its own binding class, a
 * save button and two title texts. inflateWithParent inflates the layout unattached, optionally
 * adds it to the parent, and hands the root to bind. bind resolves the children in a fixed order
 * and calls each included layout's own bind as soon as that child is found. It constructs the
 * binding only after all children are present; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

public final class FragmentSettingBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final LinearLayout autoUpdateSettingLayout;

    @androidx.annotation.NonNull
    public final LinearLayout etcSettingLayout;

    /**
     * These four fields hold nested bindings rather than raw views. The included layout's children
     * are reached through these objects, each built by its class's bind from the child found under
     * the matching id.
     */
    @androidx.annotation.NonNull
    public final AutoUpdateBinding layoutSettingsAutoUpdate;

    @androidx.annotation.NonNull
    public final ProxySettingBinding layoutSettingsProxy;

    @androidx.annotation.NonNull
    public final MivaRiaSettingBinding layoutSettingsMivaRia;

    @androidx.annotation.NonNull
    public final ServerSettingBinding layoutSettingsServer;

    @androidx.annotation.NonNull
    public final Button saveButton;

    @androidx.annotation.NonNull
    public final TextView serverSettingTitle;

    @androidx.annotation.NonNull
    public final TextView settingsMivaRiaTitle;

    public FragmentSettingBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull LinearLayout autoUpdateSettingLayout, @androidx.annotation.NonNull LinearLayout etcSettingLayout,
            @androidx.annotation.NonNull AutoUpdateBinding layoutSettingsAutoUpdate,
            @androidx.annotation.NonNull ProxySettingBinding layoutSettingsProxy,
            @androidx.annotation.NonNull MivaRiaSettingBinding layoutSettingsMivaRia,
            @androidx.annotation.NonNull ServerSettingBinding layoutSettingsServer, @androidx.annotation.NonNull Button saveButton,
            @androidx.annotation.NonNull TextView serverSettingTitle, @androidx.annotation.NonNull TextView settingsMivaRiaTitle) {
        this.root = rootView;
        this.autoUpdateSettingLayout = autoUpdateSettingLayout;
        this.etcSettingLayout = etcSettingLayout;
        this.layoutSettingsAutoUpdate = layoutSettingsAutoUpdate;
        this.layoutSettingsProxy = layoutSettingsProxy;
        this.layoutSettingsMivaRia = layoutSettingsMivaRia;
        this.layoutSettingsServer = layoutSettingsServer;
        this.saveButton = saveButton;
        this.serverSettingTitle = serverSettingTitle;
        this.settingsMivaRiaTitle = settingsMivaRiaTitle;
    }

    @androidx.annotation.NonNull
    public static FragmentSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Null parent and no attaching: the root is returned standalone, without layout params
        // derived from a parent.
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentSettingBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false here whatever the argument, so inflate returns the
        // fragment's root. The manual addView that follows needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentSettingBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id of the current lookup. Every failed check falls out of the nesting to the
        // throw below with id still set to that view's id.
        int id;
        // Lookup order is autoUpdateSettingLayout, etcSettingLayout, the four included layouts,
        // saveButton, then the two titles; only the first missing one is reported.
        id = R.id.autoUpdateSettingLayout;
        // The cast is not checked against the id: a view with this id but of another type throws
        // ClassCastException rather than the missing-view exception.
        LinearLayout autoUpdateSettingLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (autoUpdateSettingLayout != null) {
            id = R.id.etcSettingLayout;
            LinearLayout etcSettingLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etcSettingLayout != null) {
                id = R.id.layoutSettingsAutoUpdate;
                View layoutSettingsAutoUpdate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (layoutSettingsAutoUpdate != null) {
                    // Sub-bindings are created as each included view is found. If an included
                    // layout's own bind throws, that happens before later views in this layout are
                    // checked.
                    AutoUpdateBinding binding_layoutSettingsAutoUpdate = AutoUpdateBinding.bind(layoutSettingsAutoUpdate);
                    id = R.id.layoutSettingsProxy;
                    View layoutSettingsProxy = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (layoutSettingsProxy != null) {
                        ProxySettingBinding binding_layoutSettingsProxy = ProxySettingBinding.bind(layoutSettingsProxy);
                        id = R.id.layoutSettingsMivaRia;
                        View layoutSettingsMivaRia = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (layoutSettingsMivaRia != null) {
                            MivaRiaSettingBinding binding_layoutSettingsMivaRia = MivaRiaSettingBinding.bind(layoutSettingsMivaRia);
                            id = R.id.layoutSettingsServer;
                            View layoutSettingsServer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (layoutSettingsServer != null) {
                                ServerSettingBinding binding_layoutSettingsServer = ServerSettingBinding.bind(layoutSettingsServer);
                                id = R.id.saveButton;
                                Button saveButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (saveButton != null) {
                                    id = R.id.serverSettingTitle;
                                    TextView serverSettingTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (serverSettingTitle != null) {
                                        id = R.id.settingsMivaRiaTitle;
                                        TextView settingsMivaRiaTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (settingsMivaRiaTitle != null) {
                                            // Reached only when all nine lookups returned non-null
                                            // views; the root view cast requires a RelativeLayout.
                                            return new FragmentSettingBinding((RelativeLayout) rootView, autoUpdateSettingLayout, etcSettingLayout, binding_layoutSettingsAutoUpdate, binding_layoutSettingsProxy, binding_layoutSettingsMivaRia, binding_layoutSettingsServer, saveButton, serverSettingTitle, settingsMivaRiaTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with saveButton absent, id equals R.id.saveButton, so getResourceName returns
        // its package:id/saveButton form and the exception message ends with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
