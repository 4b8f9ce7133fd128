/*
 * Declares an empty final class that has no fields or methods.
 */
package com.raltetix.android.plugin.library.install;

public final class InstallHelperF {
}
