package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

/**
 * Binds fragment_setting. All nine children below are required, and the four included layouts get
 * their own bindings.
 */
public final class FragmentSettingBinding implements a4.b_2 {
    @h.o0_2
    public final RelativeLayout root;

    @h.o0_2
    public final LinearLayout autoUpdateSettingLayout;

    @h.o0_2
    public final LinearLayout etcSettingLayout;

    @h.o0_2
    public final AutoUpdateBinding layoutSettingsAutoUpdate;

    @h.o0_2
    public final ProxySettingBinding layoutSettingsProxy;

    @h.o0_2
    public final MivaRiaSettingBinding layoutSettingsMivaRia;

    @h.o0_2
    public final ServerSettingBinding layoutSettingsServer;

    @h.o0_2
    public final Button saveButton;

    @h.o0_2
    public final TextView serverSettingTitle;

    @h.o0_2
    public final TextView settingsMivaRiaTitle;

    public FragmentSettingBinding(@h.o0_2 RelativeLayout rootView,
            @h.o0_2 LinearLayout autoUpdateSettingLayout, @h.o0_2 LinearLayout etcSettingLayout,
            @h.o0_2 AutoUpdateBinding layoutSettingsAutoUpdate,
            @h.o0_2 ProxySettingBinding layoutSettingsProxy,
            @h.o0_2 MivaRiaSettingBinding layoutSettingsMivaRia,
            @h.o0_2 ServerSettingBinding layoutSettingsServer, @h.o0_2 Button saveButton,
            @h.o0_2 TextView serverSettingTitle, @h.o0_2 TextView settingsMivaRiaTitle) {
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

    @Override
    @h.o0_2
    public View a() {
        return root;
    }

    @h.o0_2
    public static FragmentSettingBinding inflate(@h.o0_2 LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @h.o0_2
    public static FragmentSettingBinding inflateWithParent(@h.o0_2 LayoutInflater inflater,
        @h.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so that addView below decides attaching. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @h.o0_2
    public static FragmentSettingBinding bind(@h.o0_2 View rootView) {
        int id;
        // Lookups run in field order and stop at the first miss.
        id = R.ResIds.autoUpdateSettingLayout;
        LinearLayout autoUpdateSettingLayout = (LinearLayout) a4.c_2.a(rootView, id);
        if (autoUpdateSettingLayout != null) {
            id = R.ResIds.etcSettingLayout;
            LinearLayout etcSettingLayout = (LinearLayout) a4.c_2.a(rootView, id);
            if (etcSettingLayout != null) {
                id = R.ResIds.layoutSettingsAutoUpdate;
                View layoutSettingsAutoUpdate = a4.c_2.a(rootView, id);
                if (layoutSettingsAutoUpdate != null) {
                    // Each included layout is bound before the next lookup, so a child missing
                    // inside it throws from its own bind before later lookups run.
                    AutoUpdateBinding binding_layoutSettingsAutoUpdate = AutoUpdateBinding.bind(layoutSettingsAutoUpdate);
                    id = R.ResIds.layoutSettingsProxy;
                    View layoutSettingsProxy = a4.c_2.a(rootView, id);
                    if (layoutSettingsProxy != null) {
                        ProxySettingBinding binding_layoutSettingsProxy = ProxySettingBinding.bind(layoutSettingsProxy);
                        id = R.ResIds.layoutSettingsMivaRia;
                        View layoutSettingsMivaRia = a4.c_2.a(rootView, id);
                        if (layoutSettingsMivaRia != null) {
                            MivaRiaSettingBinding binding_layoutSettingsMivaRia = MivaRiaSettingBinding.bind(layoutSettingsMivaRia);
                            id = R.ResIds.layoutSettingsServer;
                            View layoutSettingsServer = a4.c_2.a(rootView, id);
                            if (layoutSettingsServer != null) {
                                ServerSettingBinding binding_layoutSettingsServer = ServerSettingBinding.bind(layoutSettingsServer);
                                id = R.ResIds.saveButton;
                                // A view of another type under this id throws ClassCastException
                                // rather than the missing-view error.
                                Button saveButton = (Button) a4.c_2.a(rootView, id);
                                if (saveButton != null) {
                                    id = R.ResIds.serverSettingTitle;
                                    TextView serverSettingTitle = (TextView) a4.c_2.a(rootView, id);
                                    if (serverSettingTitle != null) {
                                        id = R.ResIds.settingsMivaRiaTitle;
                                        TextView settingsMivaRiaTitle = (TextView) a4.c_2.a(rootView, id);
                                        if (settingsMivaRiaTitle != null) {
                                            // Assumes the layout root is a RelativeLayout; any
                                            // other root type throws ClassCastException.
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
        // Reports the id from the last lookup. For example, with the first six found and
        // saveButton absent, the message names saveButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @h.o0_2
    public RelativeLayout getRoot() {
        return root;
    }
}
