/*
 * Declares an empty final class with no fields or methods.
 */
package com.raltetix.android.plugin.library;

public final class LibraryHolder {
}
