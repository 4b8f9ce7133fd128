package com.raltetix.knox.repository;

import ql.l_2;

public interface Repository {

    boolean isPermissionGranted();

    void setPermissionGranted(boolean permissionGranted);

    /**
     * Defaults report the permission as not granted and ignore writes.
     */
    final class DefaultImpls {
        public static boolean isPermissionGranted(@l_2 Repository repository) {
            return false;
        }

        public static void setPermissionGranted(@l_2 Repository repository, boolean permissionGranted) {
        }
    }
}
