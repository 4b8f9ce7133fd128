/*
 * Edits and saves the server address with its SSL switch, the auto-update switch and the proxy
 * settings. In hidden mode, set by the EXTRA_HIDDEN_MODE intent extra, the address and SSL switch
 * belong to the gateway server and layout_update_proxy_group is hidden; otherwise they belong to
 * the auth server. onCreate loads values from SettingPreferences into fields, getCore builds the
 * views from those fields, onConfigurationChanged copies edits back before rebuilding, and the
 * save button writes everything and finishes. Opened outside hidden mode without
 * AutoConnActivity.menuLaunched set, the screen hands over to AutoConnActivity.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.view.SoftKeyboardDetectorView;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.activity.view.RCToggleButton;
import preference.SettingPreferences;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;

public class SettingActivity extends ASPAbstractActivity implements View.OnClickListener {
    /**
     * When true in the launching intent, the screen edits the gateway server instead of the auth
     * server.
     */
    public static final String EXTRA_HIDDEN_MODE_KEY = "EXTRA_HIDDEN_MODE";
    private Button leftButton;
    private EditText proxyAddressText;
    private EditText proxyPasswordText;
    private EditText proxyPortText;
    private EditText proxyUserNameText;
    private Button rightButton;
    private EditText serverIpText;
    private TextView titleText;
    /**
     * Working copies of the settings; the toggle listeners and onConfigurationChanged update them,
     * and only the save button writes them to SettingPreferences.
     */
    private String proxyAddress;
    private int proxyPort;
    private String proxyUserName;
    private String proxyPassword;
    boolean proxyEnabled;
    private String serverIp = "";
    boolean useSsl = false;
    boolean autoUpdateEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLogTag("SettingActivity");
        super.onCreate(savedInstanceState);
        Logger.i(this.logTag, "onCreate");
        this.activity = this;
        // The mode chooses which server's address and SSL flag are loaded; save writes to the same
        // pair.
        if (isProgressShowing()) {
            this.serverIp = SettingPreferences.INSTANCE.getGatewayServerAddress();
            this.useSsl = SettingPreferences.INSTANCE.getGatewayServerSslEnabled();
        } else {
            this.serverIp = SettingPreferences.INSTANCE.getAuthServerAddress();
            this.useSsl = SettingPreferences.INSTANCE.getAuthServerSslEnabled();
        }
        this.autoUpdateEnabled = SettingPreferences.INSTANCE.getAutoUpdateEnabled();
        this.proxyEnabled = SettingPreferences.INSTANCE.getProxyConfigEnabled();
        this.proxyAddress = SettingPreferences.INSTANCE.getProxyServerAddress();
        this.proxyPort = SettingPreferences.INSTANCE.getProxyServerPort();
        this.proxyUserName = SettingPreferences.INSTANCE.getProxyAuthUserName();
        this.proxyPassword = SettingPreferences.INSTANCE.getProxyAuthPassword();
        getCore();
        // A menu launch sets menuLaunched, and it is reset here so it admits only one opening;
        // otherwise, outside hidden mode, the screen hands over to AutoConnActivity and closes.
        if (AutoConnActivity.menuLaunched) {
            AutoConnActivity.menuLaunched = false;
        } else if (!isProgressShowing()) {
            Logger.i(this.logTag, "onCreate move auto");
            Intent intent = new Intent(this, AutoConnActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // True when the screen was opened in hidden (gateway) mode.
    private boolean isProgressShowing() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(EXTRA_HIDDEN_MODE_KEY, false);
    }

    // Empty text means 8080. Text that does not parse as an int keeps the current port.
    private int parsePort(String port) {
        // For example, "" gives 8080, "3128" gives 3128, and "abc" gives the port held before this
        // edit.
        if ("".equals(port)) {
            return 8080;
        }
        try {
            return Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return this.proxyPort;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Edits are
        // copied into the fields because getCore replaces the views with fresh ones filled from
        // those fields.
        if (newConfig.orientation == 2 || newConfig.orientation == 1) {
            // Text is kept untrimmed here; trimming happens only on save.
            this.serverIp = this.serverIpText.getText().toString();
            this.proxyAddress = this.proxyAddressText.getText().toString();
            String port = this.proxyPortText.getText().toString();
            // An empty port means 8080. Text that does not parse as an int keeps the previous port.
            this.proxyPort = parsePort(port);
            this.proxyUserName = this.proxyUserNameText.getText().toString();
            this.proxyPassword = this.proxyPasswordText.getText().toString();
            getCore();
        }
    }

    @Override
    protected final void getCore() {
        boolean hideProxyDetail = false;
        // Inflating the layout again replaces every view, so each field below is rebound to its
        // new view and refilled.
        setContentView(R.layout.setting);
        findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        setTitle(R.string.setting_title);
        ((Button) findViewById(R.id.title_left_btn)).setContentDescription(getText(R.string.desc_page_back));
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        this.leftButton = (Button) findViewById(R.id.title_left_btn);
        this.rightButton = (Button) findViewById(R.id.title_right_btn);
        ((Button) findViewById(R.id.save)).setOnClickListener(this);
        this.titleText.setText(R.string.setting_title);
        this.leftButton.setVisibility(View.VISIBLE);
        // Back closes the screen without writing anything to SettingPreferences, so unsaved edits
        // are lost.
        this.leftButton.setOnClickListener(new SettingBackClickListener(this));
        this.serverIpText = (EditText) findViewById(R.id.serverip);
        this.serverIpText.setText(this.serverIp);
        RCToggleButton sslButton = (RCToggleButton) findViewById(R.id.tbtn_ssl_use_confg);
        sslButton.setEnabled(true);
        // The toggle shows the held value, not the stored one, so a switch changed before rotation
        // stays changed.
        sslButton.setToggled(this.useSsl);
        sslButton.setOnToggleListener(new SslToggleListener(this));
        if (isProgressShowing()) {
            TextView serverview = (TextView) findViewById(R.id.server_setting_name);
            // In hidden mode the label gets a "Gateway" prefix; a label X becomes "Gateway X".
            serverview.setText(String.format("%s %s", "Gateway", serverview.getText().toString()));
        }
        RCToggleButton autoUpdateButton = (RCToggleButton) findViewById(R.id.tbtn_enable_auto_update);
        autoUpdateButton.setToggled(this.autoUpdateEnabled);
        autoUpdateButton.setOnToggleListener(new AutoUpdateToggleListener(this));
        LinearLayout proxyDetailSetting = (LinearLayout) findViewById(R.id.layout_proxy_detail_setting);
        LinearLayout linearLayout = proxyDetailSetting;
        if (!this.proxyEnabled) {
            hideProxyDetail = true;
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so the proxy detail fields show only while the
        // proxy is on.
        linearLayout.setVisibility(hideProxyDetail ? 8 : 0);
        RCToggleButton proxySettingButton = (RCToggleButton) findViewById(R.id.tbtn_enable_proxy_config);
        proxySettingButton.setToggled(this.proxyEnabled);
        // The listener is given the detail layout so it can show or hide it when toggled.
        proxySettingButton.setOnToggleListener(new ProxyToggleListener(this, proxyDetailSetting));
        this.proxyAddressText = (EditText) findViewById(R.id.et_proxy_server_address);
        this.proxyAddressText.setText(this.proxyAddress);
        this.proxyPortText = (EditText) findViewById(R.id.et_proxy_server_port);
        // The port field shows the number as text, for example 8080.
        this.proxyPortText.setText(String.valueOf(this.proxyPort));
        this.proxyUserNameText = (EditText) findViewById(R.id.et_proxy_auth_user_name);
        this.proxyUserNameText.setText(this.proxyUserName);
        this.proxyPasswordText = (EditText) findViewById(R.id.et_proxy_auth_password);
        this.proxyPasswordText.setText(this.proxyPassword);
        if (isProgressShowing()) {
            // With this group hidden, save writes back the auto-update and proxy values loaded in
            // onCreate, apart from trimming.
            findViewById(R.id.layout_update_proxy_group).setVisibility(View.GONE);
        }
        Button saveBtn = (Button) findViewById(R.id.save);
        ViewGroup copy_right = (ViewGroup) findViewById(R.id.copy_right);
        SoftKeyboardDetectorView softKeyboardDectectorView = new SoftKeyboardDetectorView(this, null);
        // A full-size detector view (-1 is MATCH_PARENT) is laid over the content to report the
        // soft keyboard appearing and disappearing.
        addContentView(softKeyboardDectectorView, new FrameLayout.LayoutParams(-1, -1));
        softKeyboardDectectorView.setOnShownKeyboard(new SoftKeyboardShowListener(this, saveBtn, copy_right));
        softKeyboardDectectorView.setOnHiddenKeyboard(new SoftKeyboardHideListener(this, saveBtn, copy_right));
        // The base class's getCore runs after this screen's views are set up.
        super.getCore();
    }

    private void showAlertDialog() {
        Button saveBtn = (Button) findViewById(R.id.save);
        ViewGroup copy_right = (ViewGroup) findViewById(R.id.copy_right);
        SoftKeyboardDetectorView softKeyboardDectectorView = new SoftKeyboardDetectorView(this, null);
        addContentView(softKeyboardDectectorView, new FrameLayout.LayoutParams(-1, -1));
        softKeyboardDectectorView.setOnShownKeyboard(new SoftKeyboardShowListener(this, saveBtn, copy_right));
        softKeyboardDectectorView.setOnHiddenKeyboard(new SoftKeyboardHideListener(this, saveBtn, copy_right));
    }

    @Override
    public void onClick(View v) {
        // The open-source link opens the license screen.
        if (v.getId() == R.id.opensoruce_link) {
            Intent intent = new Intent(this, OpenSource.class);
            startActivity(intent);
        }
        // Save reads the edit texts directly, while the SSL, auto-update and proxy switches come
        // from fields set by their listeners.
        if (v.getId() == R.id.save) {
            if (isProgressShowing()) {
                // Spaces around the address are dropped before it is stored.
                SettingPreferences.INSTANCE.setGatewayServerAddress(this.serverIpText.getText().toString().trim());
                SettingPreferences.INSTANCE.setGatewayServerSslEnabled(this.useSsl);
            } else {
                SettingPreferences.INSTANCE.setAuthServerAddress(this.serverIpText.getText().toString().trim());
                SettingPreferences.INSTANCE.setAuthServerSslEnabled(this.useSsl);
            }
            SettingPreferences.INSTANCE.setAutoUpdateEnabled(this.autoUpdateEnabled);
            this.proxyAddress = this.proxyAddressText.getText().toString().trim();
            String port = this.proxyPortText.getText().toString();
            // Parsed as in parsePort; for example, an empty field saves 8080.
            this.proxyPort = parsePort(port);
            this.proxyUserName = this.proxyUserNameText.getText().toString().trim();
            // The password is saved untrimmed, unlike the address and user name.
            this.proxyPassword = this.proxyPasswordText.getText().toString();
            // The proxy fields are saved even while the proxy is off, so they are still there when
            // it is switched back on.
            SettingPreferences.INSTANCE.setProxyConfigEnabled(this.proxyEnabled);
            SettingPreferences.INSTANCE.setProxyServerAddress(this.proxyAddress);
            SettingPreferences.INSTANCE.setProxyServerPort(this.proxyPort);
            SettingPreferences.INSTANCE.setProxyAuthUserName(this.proxyUserName);
            SettingPreferences.INSTANCE.setProxyAuthPassword(this.proxyPassword);
            AppUtil.showToast(R.string.setting_seaved);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // getIntent() still returns the intent that created the activity, because the new one is
        // not passed to setIntent, so hidden mode is judged from the first launch.
        Logger.i(this.logTag, "onNewIntent");
        // Same check as in onCreate: a reopening outside hidden mode and not from the menu is sent
        // to AutoConnActivity.
        if (AutoConnActivity.menuLaunched) {
            AutoConnActivity.menuLaunched = false;
        } else if (!isProgressShowing()) {
            Logger.i(this.logTag, "onNewIntent move auto");
            Intent intent2 = new Intent(this, AutoConnActivity.class);
            startActivity(intent2);
            finish();
        }
    }
    static final class SettingBackClickListener implements View.OnClickListener {
        private final SettingActivity activity;

        SettingBackClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    static final class SslToggleListener implements RCToggleButton.OnToggleListener {
        private final SettingActivity activity;

        SslToggleListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToggle(boolean togVal) {
            // Held until save; switching and then leaving by back changes nothing stored.
            activity.useSsl = togVal;
        }
    }

    static final class AutoUpdateToggleListener implements RCToggleButton.OnToggleListener {
        private final SettingActivity activity;

        AutoUpdateToggleListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToggle(boolean togVal) {
            // Like the SSL switch, this is stored only when the save button is pressed.
            activity.autoUpdateEnabled = togVal;
        }
    }

    /** The proxy details show only while the proxy is switched on. */
    static final class ProxyToggleListener implements RCToggleButton.OnToggleListener {
        private final SettingActivity activity;
        private final LinearLayout detail;

        ProxyToggleListener(SettingActivity activity, LinearLayout detail) {
            this.activity = activity;
            this.detail = detail;
        }

        @Override
        public void onToggle(boolean togVal) {
            activity.proxyEnabled = togVal;
            detail.setVisibility(togVal ? View.VISIBLE : View.GONE);
        }
    }

    /** While the soft keyboard is up, the save button and copyright make room for the fields. */
    static final class SoftKeyboardShowListener implements SoftKeyboardDetectorView.OnShownKeyboardListener {
        private final Button save;
        private final ViewGroup copyRight;

        SoftKeyboardShowListener(SettingActivity activity, Button save, ViewGroup copyRight) {
            this.save = save;
            this.copyRight = copyRight;
        }

        @Override
        public void onShownKeyboard() {
            save.setVisibility(View.GONE);
            // findViewById can return null for copy_right, so it is checked before use.
            if (copyRight != null) {
                copyRight.setVisibility(View.GONE);
            }
        }
    }

    static final class SoftKeyboardHideListener implements SoftKeyboardDetectorView.OnHiddenKeyboardListener {
        private final Button save;
        private final ViewGroup copyRight;

        SoftKeyboardHideListener(SettingActivity activity, Button save, ViewGroup copyRight) {
            this.save = save;
            this.copyRight = copyRight;
        }

        @Override
        public void onHiddenKeyboard() {
            save.setVisibility(View.VISIBLE);
            if (copyRight != null) {
                copyRight.setVisibility(View.VISIBLE);
            }
        }
    }
}
