/*
 * Immutable record of a push registration, whose concrete class AutoValue generates. Each with- or
 * mark- method copies the current value through toBuilder(), changes a few properties and builds a
 * new instance, leaving the receiver unchanged. The state drives the is- and needs- queries.
 * createDefault() supplies the starting point from which later states are derived.
 */
package app.registration;

import com.google.auto.value.AutoValue;

import metadata.NonNull;
import metadata.Nullable;

@AutoValue
public abstract class PushRegistration {

    @Nullable
    public abstract String getToken();

    public abstract long getUpdatedAt();

    @Nullable
    public abstract String getSenderId();

    @Nullable
    public abstract String getRegistrationId();

    @Nullable
    public abstract String getErrorMessage();

    @NonNull
    public abstract RegistrationState getState();

    public abstract long getRetryCount();

    @NonNull
    public static Builder createDefault() {
        // AutoValue's build() requires every property not marked nullable, so state, retry count
        // and updated time are set here. The nullable strings start as null.
        return new AutoValue_PushRegistration.Builder()
                .setState(RegistrationState.ATTEMPT_MIGRATION)
                .setRetryCount(0)
                .setUpdatedAt(0);
    }

    public boolean isRegisterError() {
        return getState() == RegistrationState.REGISTER_ERROR;
    }

    /**
     * True for both NOT_GENERATED and ATTEMPT_MIGRATION, so the default record reports that
     * registration is needed.
     */
    public boolean needsRegistration() {
        return getState() == RegistrationState.NOT_GENERATED || getState() == RegistrationState.ATTEMPT_MIGRATION;
    }

    public boolean isRegistered() {
        return getState() == RegistrationState.REGISTERED;
    }

    public boolean isUnregistered() {
        return getState() == RegistrationState.UNREGISTERED;
    }

    public boolean isAttemptingMigration() {
        return getState() == RegistrationState.ATTEMPT_MIGRATION;
    }

    @NonNull
    public PushRegistration withToken(@NonNull String token, long currentTime, long retryCount) {
        return toBuilder()
                .setToken(token)
                .setUpdatedAt(currentTime)
                .setRetryCount(retryCount)
                .build();
    }

    /**
     * Clears only the token; state, IDs and retry count are kept.
     */
    @NonNull
    public PushRegistration withoutToken() {
        return toBuilder()
                .setToken(null)
                .build();
    }

    /**
     * Switches the state to REGISTER_ERROR but keeps the token, IDs and timestamp. isRegistered()
     * then turns false while the old token stays readable.
     */
    @NonNull
    public PushRegistration withError(@NonNull final String errorMessage) {
        return toBuilder().
                setErrorMessage(errorMessage)
                .setState(RegistrationState.REGISTER_ERROR)
                .build();
    }

    @NonNull
    public PushRegistration markNotGenerated() {
        return toBuilder()
                .setState(RegistrationState.NOT_GENERATED)
                .build();
    }

    @NonNull
    public PushRegistration markRegistered(@NonNull final String registrationId, @NonNull final String senderId, final long retryCount, @Nullable final String token, long updatedAt) {
        return toBuilder()
                .setRegistrationId(registrationId)
                .setState(RegistrationState.REGISTERED)
                .setToken(token)
                .setSenderId(senderId)
                .setUpdatedAt(updatedAt)
                .setRetryCount(retryCount)
                .build();
    }

    /**
     * Only the ID and state change. The token and sender from an earlier registration remain in
     * the copy.
     */
    @NonNull
    public PushRegistration markUnregistered(@NonNull final String registrationId) {
        return toBuilder()
                .setRegistrationId(registrationId)
                .setState(RegistrationState.UNREGISTERED)
                .build();
    }

    @NonNull
    public abstract Builder toBuilder();

    @AutoValue.Builder
    public static abstract class Builder {

        @NonNull
        public abstract PushRegistration build();

        @NonNull
        public abstract Builder setToken(@Nullable String token);

        @NonNull
        public abstract Builder setUpdatedAt(long updatedAt);

        @NonNull
        public abstract Builder setSenderId(@NonNull String senderId);

        @NonNull
        public abstract Builder setRegistrationId(@Nullable String registrationId);

        @NonNull
        public abstract Builder setErrorMessage(@Nullable String errorMessage);

        @NonNull
        public abstract Builder setState(@NonNull RegistrationState state);

        @NonNull
        public abstract Builder setRetryCount(long retryCount);
    }

    /**
     * Built once, when the class initializes: ATTEMPT_MIGRATION, zero retries, updated time 0 and
     * every string null.
     */
    @NonNull
    public static PushRegistration DEFAULT = PushRegistration.createDefault().build();

}
