/*
 * Finds which system settings app is installed, trying the phone settings package and then the TV
 * settings package. The first name found is cached in a static field shared by all callers. Once a
 * name is cached, later calls return it without using the context.
 */
package com.raltetix.control.util;

import android.content.Context;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsPackages {
    @NotNull
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    @NotNull
    private static final String TV_SETTINGS_PACKAGE = "com.android.tv.settings";

    @NotNull
    private static String RESULT_PACKAGE = "";
    @NotNull
    public static final SettingsPackages INSTANCE = new SettingsPackages();

    @NotNull
    private static final String[] TARGET_PACKAGES = {SETTINGS_PACKAGE, TV_SETTINGS_PACKAGE};

    private SettingsPackages() {
    }

    @NotNull
    public final String getExistOne(@Nullable Context context) {
        // An empty string means nothing is cached yet. A failed lookup leaves the cache empty, so
        // the next call tries again.
        if (!"".equals(RESULT_PACKAGE)) {
            return RESULT_PACKAGE;
        }
        if (context == null) {
            // Without a context nothing can be looked up, so the method returns an empty string
            // and the cache stays empty.
            return "";
        }
        PackageManager pm = context.getPackageManager();
        String[] packages = TARGET_PACKAGES;
        int length = packages.length;
        int i = 0;
        while (i < length) {
            String packageName = packages[i];
            try {
                // Flag 128 is GET_META_DATA. A missing package throws NameNotFoundException, and
                // the catch moves on to the next name.
                RESULT_PACKAGE = pm.getPackageInfo(packageName, 128).packageName;
                return RESULT_PACKAGE;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                i++;
            }
        }
        return "";
    }
}
