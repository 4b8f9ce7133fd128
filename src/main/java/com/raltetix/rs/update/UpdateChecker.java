package com.raltetix.rs.update;

import android.app.Activity;

import app.update.UpdateInstaller;
import app.update.UpdateResult;
import com.raltetix.rs.error.ErrorMessages;
import kotlin.Unit;

/**
 * The legacy update screen's check, made through app.core.UpdateChecker: the listener hears of an
 * update, of none, or of the error; proceed() then installs it, and the screen checks again when
 * the user returns from the install.
 */
public final class UpdateChecker {
    public interface Listener {
        void onUpdateAvailable();

        void onNoUpdate();

        void onError(String message);
    }

    private static UpdateInstaller installer;
    private static boolean recheckRequested;

    private UpdateChecker() {
    }

    /** Reports on a worker thread. */
    public static void check(Activity activity, Listener listener) {
        recheckRequested = false;
        new app.core.UpdateChecker().checkForUpdate(activity, found -> {
            installer = found;
            listener.onUpdateAvailable();
            return Unit.INSTANCE;
        }, launch -> {
            listener.onNoUpdate();
            return Unit.INSTANCE;
        }, error -> {
            // Only a 999 answer carries its own text; an empty answer is a failed connection.
            String message = error.getMessage();
            if (message.isEmpty()) {
                message = ErrorMessages.getMessage(error.getStatus() == UpdateResult.ErrorCode.ERROR_JSON_NULL_OR_EMPTY
                        ? ErrorMessages.NETWORK_UNAVAILABLE : error.getStatus().ordinal());
            }
            listener.onError(message);
            return Unit.INSTANCE;
        });
    }

    public static boolean isRecheckRequested() {
        return recheckRequested;
    }

    /** Installs the update found by the last check. */
    public static void proceed() {
        if (installer != null) {
            recheckRequested = true;
            installer.install(intent -> Unit.INSTANCE);
        }
    }

    public static void release() {
        installer = null;
        recheckRequested = false;
    }
}
