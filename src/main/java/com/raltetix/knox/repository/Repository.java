/*
 * Store for a permission-granted flag. DefaultImpls supplies fallback bodies for implementers that
 * don't override them: the getter reports false and the setter ignores writes.
 */
package com.raltetix.knox.repository;

import org.jetbrains.annotations.NotNull;

public interface Repository {

    boolean isPermissionGranted();

    void setPermissionGranted(boolean permissionGranted);

    final class DefaultImpls {
        public static boolean isPermissionGranted(@NotNull Repository repository) {
            return false;
        }

        public static void setPermissionGranted(@NotNull Repository repository, boolean permissionGranted) {
        }
    }
}
