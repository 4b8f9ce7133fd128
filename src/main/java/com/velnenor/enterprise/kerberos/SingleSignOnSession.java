package com.velnenor.enterprise.kerberos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Provides means to query the SSO state and perform login actions.
 * <p>
 *
 */
@Deprecated
public class SingleSignOnSession {

    /**
     * Listener which receives call-backs during the SSO session.
     */
    @Deprecated
    public interface SingleSignOnSessionListener {
        /**
         * Notification that a valid and initialized SSO service is available.
         */
        @Deprecated
        public void onServiceBound();

        /**
         * Notification that the login process has completed.
         */
        @Deprecated
        public void onLoginFinished();

        /**
         * Notification that user needs to authenticate before login can be performed.
         *
         * @param intent
         *            the Intent for the required authentication.
         */
        @Deprecated
        public void onLoginRequired(Intent intent);
    }

    /**
     * The constructor for SingleSignOnSession.
     * <p>
     *
     * This is used when the application have chosen an Activity as starting point for
     * the SingleSignOnSessionListener.
     *
     * @param callingActivity
     *            Specified which Activity we are currently in.
     * @param listener
     *            Application listener to receive callbacks for this session
     * @throws SSOException
     *             with service unavailable as reason if we were
     *             unable to bind to the SSO service for some reason.
     */
    @Deprecated
    public SingleSignOnSession(Activity callingActivity, SingleSignOnSessionListener listener)
            throws SSOException {
    }

    /**
     * The constructor for SingleSignOnSession.
     * <p>
     *
     * This is used when the application have chosen a Context as starting point for
     * the application.
     *
     * @param context
     *            Specified which Context we are currently in.
     * @param listener
     *            Application listener to receive callbacks for this session
     * @throws SSOException
     *             with service unavailable as reason if we were
     *             unable to bind to the SSO service for some reason.
     */
    @Deprecated
    public SingleSignOnSession(Context context, SingleSignOnSessionListener listener)
            throws SSOException {
    }

    /**
     * Handles the life-cycle of this class.
     * <p>
     *
     * Will terminate any existing session and ensure that no state
     * is left undefined.
     */
    @Deprecated
    public void destroy() {
        //do nothing
    }

    /**
     * Will return the context currently used by the session.
     *
     * @return the context of the session
     */
    @Deprecated
    public Context getContext() {
        // Returns null even when the session was built with a Context. Do not dereference the
        // result.
        return null;
    }

    /**
     * Will return the activity currently used by the session.
     *
     * @return the activity of the session, if any
     */
    @Deprecated
    public Activity getActivity() {
        // Returns null for both constructors, including the one that takes an Activity.
        return null;
    }

    /**
     * Method to detect if any krb5 state is known for this device.
     * <p>
     *
     * @return true if krb5 state exists and is valid for current context.
     *
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the login ticket query service.
     */
    @Deprecated
    public boolean isLoggedIn() throws SSOException {
        // Always false, and no SSOException is thrown. Callers will always take the not-logged-in
        // path.
        return false;
    }

    /**
     * Sets the properties of the context.
     * <p>
     *
     * This method must be called before calling any GSS context interface other
     * than Destroy.
     *
     * @param deleg
     *            denotes whether credential delegation is desired.
     * @param mutual
     *            denotes whether mutual authentication is desired.
     * @param replay
     *            denotes whether replay detection is desired.
     * @param sequence
     *            denotes whether out-of-sequence detection is desired.
     * @param lifetime
     *            denotes the desired number of seconds for which the
     *            context can be used, 0 means indefinitely.
     * @param anonymity
     *            when true, initiator's identity is kept private.
     * @param confidentiality
     *            denotes whether confidentiality service is desired.
     * @param integrity
     *            denotes whether integrity service is desired.
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the Context.
     */
    @Deprecated
    public void setGSSContextProperties(boolean deleg, boolean mutual, boolean replay,
                                        boolean sequence, int lifetime, boolean anonymity,
                                        boolean confidentiality, boolean integrity)
                                        throws SSOException {
    }



    /**
     * Sets the QOP for future MIC/Wrap calls.
     * <p>
     * The QOP must be the same for both the wrapping and unwrapping party;
     * failure to use common QOP will lead to integrity failures on the
     * unwrapping side.
     * <p>
     *
     * @param qop
     *            the QOP which shall be used in MIC/Wrap calls.
     * @param qopOverrides
     *            if true, then qop is used regardless of what SPNEGO has
     *            negotiated
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the Context.
     * @throws IllegalArgumentException
     *             if qop is invalid.
     */
    @Deprecated
    public void setMessageProperties(int qop, boolean qopOverrides) throws SSOException{
    }

    /**
     * Initiates the GSS context, this is the first call of Java GSS-API calls in SSO.
     *
     * @param inToken
     *            input token from the peer application or null.
     * @return the output token or null.
     * @throws SSOException
     *             if service is unavailable or if an error was reported from
     *             the Context.
     */
    @Deprecated
    public byte[] initSecContext(byte[] inToken)
        throws SSOException {
        // Returns a new empty array, not null. A caller that treats only null as "no token" will
        // send a zero-length token to the peer, so check the length as well.
        return new byte[0];
    }

    /**
     * Initiates the GSS context, this is the first call of Java GSS-API calls in SSO.
     *
     * @param inToken
     *            input token from the peer application or null.
     * @param off
     *            offset in the inToken where context related information is
     *            stored.
     * @param len
     *            size of the context related information in the inToken.
     * @return the output token or null.
     * @throws SSOException
     *             if service is unavailable or if an error was reported from
     *             the Context.
     * @throws IllegalArgumentException
     *             if offset and/or len are invalid.
     */
    public byte[] initSecContext(byte[] inToken, int off, int len)
        throws SSOException {
        // Returns an empty array without validating off or len. An out-of-range offset does not
        // raise IllegalArgumentException here.
        return new byte[0];
    }

    /**
     * Tells whether the GSS context is established.
     * <p>
     *
     * @return true if context is established, or otherwise false.
     *
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the Context.
     */
    @Deprecated
    public boolean isContextEstablished() throws SSOException {
        // Always false. A loop that keeps calling initSecContext until the context is established
        // will never stop, so bound any such loop.
        return false;
    }

    /**
     * Method to unwrap(decrypt) the message.
     * <p>
     *
     * Decrypts the message in the form of token
     * initialized by the peer during generate MIC/Wrap
     *
     * @param token
     *            received from the peer.
     * @param off
     *            offset in the token where the message is
     *            stored.
     * @param len
     *            size of the message in the token.
     * @return unwrapped token
     *
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the Context.
     * @throws NullPointerException
     *             if data is null.
     */
    @Deprecated
    public byte[] unwrap(byte[] token, int off, int len)
        throws SSOException{
        // Returns a new zero-length array for any token, off and len. A null token does not raise
        // NullPointerException here.
        return new byte[0];
    }

    /**
     * Method to wrap(encrypt) the message.
     * <p>
     *
     * Encrypts the message in the form of token
     *
     * @param token
     *            the message to be encrypted
     * @param off
     *            offset in the token where the message is
     *            stored.
     * @param len
     *            size of the message in the token.
     * @return wrapped token
     *
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the Context.
     * @throws NullPointerException
     *             if data is null.
     */
    @Deprecated
    public byte[] wrap(byte[] token, int off, int len)
        throws SSOException {
        // Same as unwrap: always a zero-length array, with no check on token, off or len.
        return new byte[0];
    }

    /**
     * Gets the initialized white list of authorized HTTP servers
     * <p>
     *
     * @return whitelist including the HTTP-regexp server string
     *
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the Context.
     */
    @Deprecated
    public List<String> getHTTPWhitelist()
        throws SSOException {
        // Returns null rather than an empty list. Treat null as "no servers whitelisted" and check
        // for it before matching a host against the entries.
        return null;
    }

    /**
     * Releases system resources used by an established GSS context
     * <p>
     *
     * @throws SSOException
     *             if service is unavailable or if an
     *             error was reported from the Context.
     */
    @Deprecated
    public void disposeGSSContext()
        throws SSOException {
        //do nothing
    }

    /**
     * Starts the session (obtain service + establish context)
     *
     * This method is intended to be used once, after construction and before destruction.
     * <p>
     *
     * @param applicationServer
     *            Server we want to connect to
     * @throws SSOException
     *             with service unavailable as reason if we were
     *             unable to bind to the SSO service for some reason.
     */
    @Deprecated
    public void startSession(String applicationServer) throws SSOException {
        //do nothing
    }

    /**
     * Will attempt to initialize the smart card credentials.
     * <p>
     *
     * If the credentials are successfully initialized then the
     * listener.onLoginFinished method will be called. If the credentials
     * are not found and the user needs to explicitly initiate the copy process
     * the listener.onLoginRequired method will be called.
     *
     */
    @Deprecated
    public void login()  {
        // do nothing
    }

    /**
     * Ends the established session and make sure that
     * all resources where freed and ready for gc.
     * <p>
     * After invoking this method the object ref should be NULL'd.
     *
     * @throws SSOException
     *             with service unavailable as reason if we were unable
     *             to properly release the SSO service for some reason.
     */
    @Deprecated
    public void endSession() throws SSOException {
        //do nothing
    }
}
