/*
 * Checks, on every resume and in a fixed order, the draw-overlays permission, the write-settings
 * permission and the denied runtime permissions. For the first one missing, it shows a message and
 * a button. The button opens the matching system screen or permission dialog, and coming back
 * resumes the activity so the checks run again. Once everything is granted, it starts
 * UpdateActivity or AutoConnActivity, depending on the launching intent's action, and finishes.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.Logger;
import app.permission.PermissionManager;
import app.permission.SpecialPermission;
import app.permission.SpecialPermissionUtil;
import app.permission.DangerousPermissionUtil;
import app.permission.DangerousPermission;

import java.util.ArrayList;
import java.util.Iterator;

public class RequestPermissionActivity extends ASPAbstractActivity {
    /**
     * Request code for the runtime permission dialog; onRequestPermissionsResult matches it as
     * 200.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 200;
    /**
     * One button and one text serve every layout; each branch of onResume sets the text, the label
     * and the click listener anew.
     */
    private Button actionButton;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLogTag("RequestPermissionActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_permission_activity);
        this.descriptionText = (TextView) findViewById(R.id.tv_permissionDesc);
        this.actionButton = (Button) findViewById(R.id.btn_request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each check returns after setting its layout, so later checks wait until this one passes
        // on a later resume.
        if (!SpecialPermissionUtil.isGranted(this, SpecialPermission.DRAW_OVERLAYS)) {
            Logger.d(this.logTag, "Request Draw Overlays Permission Layout");
            this.descriptionText.setText(R.string.request_draw_overlays_permission);
            this.actionButton.setText(R.string.permission_setting);
            this.actionButton.setOnClickListener(new DrawOverlaysSettingClickListener(this));
            return;
        }
        if (!SpecialPermissionUtil.canWriteSettings(this)) {
            Logger.d(this.logTag, "Request Write Settings Permission Layout");
            this.descriptionText.setText(R.string.request_write_settings_permission);
            this.actionButton.setText(R.string.permission_setting);
            this.actionButton.setOnClickListener(new WriteSettingsClickListener(this));
            return;
        }
        PermissionManager finder = PermissionManager.getInstance();
        // Runtime permissions not yet granted; an empty list means all are granted.
        ArrayList dangerousPermissions = finder.getDeniedDangerousPermissions(this);
        if (!dangerousPermissions.isEmpty()) {
            boolean hasBlocked = false;
            // Looks for the first permission that can no longer be requested; one blocked
            // permission switches the whole screen to the app-details route. For example, two
            // denied permissions with only the second blocked still lead to the app settings
            // layout.
            Iterator it = dangerousPermissions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DangerousPermission permission = (DangerousPermission) it.next();
                if (DangerousPermissionUtil.isBlocked(this, permission)) {
                    Logger.w("DangerousPermissionUtil", "Permission request has been blocked : " + permission);
                    hasBlocked = true;
                    break;
                }
            }
            // With none blocked, the button requests the whole denied list again in one dialog.
            if (!hasBlocked) {
                Logger.d(this.logTag, "Request Dangrous Permissions Layout");
                this.descriptionText.setText(R.string.request_dangerous_permissions);
                this.actionButton.setText(R.string.permission_setting);
                this.actionButton.setOnClickListener(new PermissionRequestClickListener(this, dangerousPermissions));
                return;
            }
            Logger.w(this.logTag, "Request Blocked Dangrous Permissions Layout");
            this.descriptionText.setText(R.string.request_blocked_dangerous_permissions);
            this.actionButton.setText(R.string.start_setting_activity);
            this.actionButton.setOnClickListener(new AppDetailSettingClickListener(this));
            return;
        }
        Logger.d(this.logTag, "All runtime permission is granted");
        Logger.d(this.logTag, "Start Next Activity");
        String action = getIntent().getAction();
        // TextUtils.isEmpty guards against a null action; only the retry-update action leads to
        // UpdateActivity, and any other action or none leads to AutoConnActivity.
        if (!TextUtils.isEmpty(action) && action.equals("com.raltetix.rs.activity.edit.UpdateActivity.ACTION_RETRY_CHECK_UPDATE")) {
            Intent intent = new Intent(this, UpdateActivity.class);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(this, AutoConnActivity.class);
            startActivity(intent2);
        }
        // Finishing removes this screen, so back from the next screen does not return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is only logged; the screen follows it because closing the dialog resumes the
        // activity and onResume checks again.
        switch (requestCode) {
            case 200:
                if (DangerousPermissionUtil.handleRequestResult(this, permissions, grantResults)) {
                    Logger.i(this.logTag, "All dangerous permission request is granted");
                    return;
                } else {
                    Logger.w(this.logTag, "has denied dangerous permissions");
                    return;
                }
            default:
                return;
        }
    }

    private void startNextActivity() {
        Logger.d(this.logTag, "Start Next Activity");
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action) && action.equals("com.raltetix.rs.activity.edit.UpdateActivity.ACTION_RETRY_CHECK_UPDATE")) {
            Intent intent = new Intent(this, UpdateActivity.class);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(this, AutoConnActivity.class);
            startActivity(intent2);
        }
        finish();
    }

    private void showAlertDialog() {
        Logger.d(this.logTag, "Request Draw Overlays Permission Layout");
        this.descriptionText.setText(R.string.request_draw_overlays_permission);
        this.actionButton.setText(R.string.permission_setting);
        this.actionButton.setOnClickListener(new DrawOverlaysSettingClickListener(this));
    }

    private void sendCloseAction() {
        Logger.d(this.logTag, "Request Write Settings Permission Layout");
        this.descriptionText.setText(R.string.request_write_settings_permission);
        this.actionButton.setText(R.string.permission_setting);
        this.actionButton.setOnClickListener(new WriteSettingsClickListener(this));
    }

    private void showDangerousPermissionLayout(ArrayList dangerousPermissions) {
        Logger.d(this.logTag, "Request Dangrous Permissions Layout");
        this.descriptionText.setText(R.string.request_dangerous_permissions);
        this.actionButton.setText(R.string.permission_setting);
        this.actionButton.setOnClickListener(new PermissionRequestClickListener(this, dangerousPermissions));
    }

    private void sendChatAction() {
        Logger.w(this.logTag, "Request Blocked Dangrous Permissions Layout");
        this.descriptionText.setText(R.string.request_blocked_dangerous_permissions);
        this.actionButton.setText(R.string.start_setting_activity);
        this.actionButton.setOnClickListener(new AppDetailSettingClickListener(this));
    }
    /**
     * Opens the system request for drawing over other apps; on return, onResume checks it again.
     */
    static final class DrawOverlaysSettingClickListener implements View.OnClickListener {
        private final RequestPermissionActivity activity;

        DrawOverlaysSettingClickListener(RequestPermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            SpecialPermissionUtil.requestSpecialPermission(activity, SpecialPermission.DRAW_OVERLAYS);
        }
    }

    /**
     * Opens the system request for changing system settings; on return, onResume checks it again.
     */
    static final class WriteSettingsClickListener implements View.OnClickListener {
        private final RequestPermissionActivity activity;

        WriteSettingsClickListener(RequestPermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            SpecialPermissionUtil.requestSpecialPermission(activity, SpecialPermission.WRITE_SETTINGS);
        }
    }

    /** Asks for the denied runtime permissions; the answer comes to onRequestPermissionsResult. */
    static final class PermissionRequestClickListener implements View.OnClickListener {
        private final RequestPermissionActivity activity;
        /**
         * The list from the resume that set this layout; each later resume builds a new listener
         * with a fresh list.
         */
        private final ArrayList<DangerousPermission> permissions;

        PermissionRequestClickListener(RequestPermissionActivity activity, ArrayList<DangerousPermission> permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        @Override
        public void onClick(View v) {
            // The request code ties the answer to case 200 in onRequestPermissionsResult.
            DangerousPermissionUtil.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    /** A blocked permission can only be granted on the app's details page. */
    static final class AppDetailSettingClickListener implements View.OnClickListener {
        private final RequestPermissionActivity activity;

        AppDetailSettingClickListener(RequestPermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            DangerousPermissionUtil.openAppSettings(activity);
        }
    }
}
