/*
 * Declares an enum with exactly one constant, INSTANCE.
 */
package support;

import androidx.annotation.RestrictTo;

/**
 * Singleton class
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum Singleton {
    INSTANCE
}
