/*
 * Immutable client configuration built with a nested mutable builder. Builder setters chain, and
 * build() hands the builder to the constructor, which reads each field into a final field through
 * the builder's static getters. A builder can also be seeded from existing settings to produce a
 * modified copy, leaving the original untouched.
 */
package app.protocol;

import app.auth.Credentials;
import app.connection.Endpoint;

public class ClientSettings {

    public final Endpoint primaryEndpoint;
    public final Endpoint secondaryEndpoint;
    public final Credentials authInfo;

    public final String name;
    public final boolean enabled;
    public final boolean secure;
    public final boolean verbose;

    /**
     * Values are read once, at construction, so changing the builder afterwards does not alter
     * this instance. Endpoint and Credentials objects are shared by reference.
     */
    public ClientSettings(final ClientSettingsBuilder builder) {
        verbose = ClientSettingsBuilder.isVerbose(builder);
        secure = ClientSettingsBuilder.isSecure(builder);
        primaryEndpoint = ClientSettingsBuilder.getPrimaryEndpoint(builder);
        name = ClientSettingsBuilder.getName(builder);
        secondaryEndpoint = ClientSettingsBuilder.getSecondaryEndpoint(builder);
        authInfo = ClientSettingsBuilder.getAuthInfo(builder);
        enabled = ClientSettingsBuilder.isEnabled(builder);
    }

    /**
     * Fields never set keep Java defaults: false for the three flags and null for the name,
     * endpoints and credentials. build() checks none of them.
     */
    public static class ClientSettingsBuilder {

        public boolean verbose;
        public boolean secure;
        public String name;
        public Endpoint secondaryEndpoint;
        public Endpoint primaryEndpoint;
        public Credentials authInfo = null;
        public boolean enabled;

        public ClientSettingsBuilder() {

        }

        /**
         * Copies all seven values, so new ClientSettingsBuilder(s).setVerbose(true).build() yields
         * s with only verbose changed.
         */
        public ClientSettingsBuilder(final ClientSettings settings) {
            this.secondaryEndpoint = settings.secondaryEndpoint;
            this.verbose = settings.verbose;
            this.secure = settings.secure;
            this.primaryEndpoint = settings.primaryEndpoint;
            this.name = settings.name;
            this.authInfo = settings.authInfo;
            this.enabled = settings.enabled;
        }

        /**
         * The ClientSettings constructor reads every field through these static accessors.
         */
        public static boolean isVerbose(final ClientSettingsBuilder builder) {
            return builder.verbose;
        }

        public static boolean isSecure(final ClientSettingsBuilder builder) {
            return builder.secure;
        }

        public static Endpoint getPrimaryEndpoint(final ClientSettingsBuilder builder) {
            return builder.primaryEndpoint;
        }

        public static String getName(final ClientSettingsBuilder builder) {
            return builder.name;
        }

        public static Endpoint getSecondaryEndpoint(final ClientSettingsBuilder builder) {
            return builder.secondaryEndpoint;
        }

        public static Credentials getAuthInfo(final ClientSettingsBuilder builder) {
            return builder.authInfo;
        }

        public static boolean isEnabled(final ClientSettingsBuilder builder) {
            return builder.enabled;
        }

        /**
         * Each call creates a new instance, so one builder can produce several independent
         * settings objects.
         */
        public ClientSettings build() {
            return new ClientSettings(this);
        }

        public ClientSettingsBuilder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public ClientSettingsBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public ClientSettingsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Convenience overload that wraps the four values in a new Credentials, replacing any
         * earlier auth info.
         */
        public ClientSettingsBuilder setAuthInfo(final String host, final int port, final String user, final String pass) {
            this.authInfo = new Credentials(host, port, user, pass);
            return this;
        }

        public ClientSettingsBuilder setAuthInfo(final Credentials authInfo) {
            this.authInfo = authInfo;
            return this;
        }

        /**
         * Builds a new Endpoint from server and port, as the matching secondary setter does.
         */
        public ClientSettingsBuilder setPrimaryEndpoint(final String server, final int port) {
            this.primaryEndpoint = new Endpoint(server, port);
            return this;
        }

        public ClientSettingsBuilder setPrimaryEndpoint(final Endpoint primaryEndpoint) {
            this.primaryEndpoint = primaryEndpoint;
            return this;
        }

        public ClientSettingsBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ClientSettingsBuilder setSecondaryEndpoint(final String server, final int port) {
            this.secondaryEndpoint = new Endpoint(server, port);
            return this;
        }

        public ClientSettingsBuilder setSecondaryEndpoint(final Endpoint secondaryEndpoint) {
            this.secondaryEndpoint = secondaryEndpoint;
            return this;
        }
    }
}
