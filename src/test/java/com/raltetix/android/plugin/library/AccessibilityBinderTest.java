package com.raltetix.android.plugin.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;

import com.raltetix.android.plugin.common.AssistantError;
import com.raltetix.android.plugin.common.ErrorCode;
import com.raltetix.android.plugin.common.RsAssistant2;
import com.raltetix.android.plugin.common.RsAssistantCallback;
import com.raltetix.android.plugin.exception.AssistantException;
import com.raltetix.android.plugin.exception.AssistantKeyEventException;
import com.raltetix.android.plugin.library.callback.AccessibilityBinderCallback;
import com.raltetix.control.assistant.AssistantControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityBinderTest {

    /** The plugin's side: keeps the callback the app registers. */
    static final class Plugin extends RsAssistant2.Stub {
        RsAssistantCallback callback;

        @Override
        public void registerCallback(RsAssistantCallback callback) {
            this.callback = callback;
        }

        @Override
        public void startMonitoring() {
        }
    }

    @Test
    public void aKeyErrorSentByThePluginReachesTheAppAsAKeyEventException() throws Exception {
        List<AssistantError> keyErrors = new ArrayList<>();
        List<Boolean> states = new ArrayList<>();
        AssistantControl binder = new AssistantControl().setBinderCallback(new AccessibilityBinderCallback() {
            public void onConnected() { }
            public void onDisconnected() { }
            public void onError(AssistantError error) { }
            public void onStateChange(boolean available) { states.add(available); }
            public void onKeyError(AssistantError error) { keyErrors.add(error); }
            public void onCheckUpdateResult(int state, int current, int latest) { }
            public void onAppUpdateResult(int result) { }
        });
        Plugin plugin = new Plugin();
        binder.setAssistantCallback(plugin);

        // the plugin answers over the binder: a parcelled key error, then "available"
        IBinder remote = plugin.callback.asBinder();
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(RsAssistantCallback.DESCRIPTOR);
        new AssistantError(7, ErrorCode.ERROR_FAILED_INPUT_KEY, "no input").writeToParcel(data, 0);
        data.setDataPosition(0);
        remote.transact(RsAssistantCallback.TRANSACTION_onKeyError, data, null, IBinder.FLAG_ONEWAY);
        plugin.callback.onChangedAvailable(true);

        assertEquals(1, keyErrors.size());
        assertEquals("no input", keyErrors.get(0).getMessage());
        AssistantException e = AssistantException.Companion.fromError(keyErrors.get(0));
        assertTrue(e instanceof AssistantKeyEventException);
        assertEquals(ErrorCode.ERROR_FAILED_INPUT_KEY, e.getErrorCode());
        assertEquals(List.of(true), states);
    }

    @Test
    public void thePluginCountsAsEnabledOnlyWhenItsServiceIsAmongTheEnabledOnes() {
        Context context = RuntimeEnvironment.getApplication();
        String service = AccessibilityBinder.PLUGIN_PACKAGE_NAME + "/" + AccessibilityBinder.ACCESSIBILITY_SERVICE_NAME;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other/.Service");
        assertFalse(RsAccessibilityManager.isPluginEnabled(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other/.Service:" + service);
        assertTrue(RsAccessibilityManager.isPluginEnabled(context));
    }
}
