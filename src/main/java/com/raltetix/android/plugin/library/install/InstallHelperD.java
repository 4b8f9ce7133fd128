/*
 * Declares an empty final class that holds no state or methods.
 */
package com.raltetix.android.plugin.library.install;

public final class InstallHelperD {
}
