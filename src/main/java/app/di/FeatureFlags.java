/*
 * Holds two compile-time boolean switches, logging and tracing, both off.
 */
package app.di;

public class FeatureFlags {

    public static final boolean ENABLE_LOGGING = false;

    public static final boolean ENABLE_TRACING = false;
}
