package com.velnenor.enterprise;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import com.velnenor.enterprise.apninfo.ApnInfo;
import com.velnenor.enterprise.kerberos.SingleSignOnSettings;

import java.security.cert.CertPath;
import java.util.Calendar;
import java.util.List;

/**
 * Provides device configuration services.
 */
public final class Configuration {

    /**
     * Constants reported to an {@link InstallObserver}.
     */
    public static final int INSTALL_PACKAGE_SUCCESS = 0;

    /**
     * Result code delivered to an InstallObserver. It shares the value -1 with
     * INSTALL_PACKAGE_REQUEST_REFUSE_UNKNOWN, so the number alone does not say whether it came
     * from the observer or from the request; check which channel it arrived on.
     */
    public static final int INSTALL_PACKAGE_INTERNAL_FAILURE = -1;

    /**
     * Observer result with the value -2, the same number as
     * INSTALL_PACKAGE_REQUEST_REFUSE_INVALID_PATH. Keep the observer codes and the request codes
     * in separate handling paths so the two cannot be confused.
     */
    public static final int INSTALL_PACKAGE_PACKAGEMANGER_FAILURE = -2;

    /**
     * Constants returned if the installation request was accepted or refused.
     */
    public static final int INSTALL_PACKAGE_REQUEST_ACCEPT_OK = 0;

    /**
     * Request codes are returned directly by installPackage. Every installPackage overload in this
     * class returns -1, which is this value, so callers always see the request as refused for an
     * unknown reason.
     */
    public static final int INSTALL_PACKAGE_REQUEST_REFUSE_UNKNOWN = -1;

    /**
     * Request refusal with the value -2. It overlaps with INSTALL_PACKAGE_PACKAGEMANGER_FAILURE in
     * the observer group.
     */
    public static final int INSTALL_PACKAGE_REQUEST_REFUSE_INVALID_PATH = -2;

    /**
     * Lowest request code. All refusals are negative and acceptance is 0, so a test of "< 0"
     * catches every refusal.
     */
    public static final int INSTALL_PACKAGE_REQUEST_REFUSE_INVALID_PERMISSION = -3;

    /**
     * Certificate usages for installation of Certificates.
     *
     * These usages specify where a certificate is intended to be used. The desired option
     * must be provided if the {@code installCertFromX} methods are called.
     */
    public static final int CERTIFICATE_USAGE_VPN_AND_APPS = 0;

    /**
     * Usages run from 0 to 2. The installCertFromX methods and listCertificates take one of these
     * values as their usage argument.
     */
    public static final int CERTIFICATE_USAGE_WIFI = 1;

    /**
     * Last usage value. Certificate types use the same range, 0 to 2, so swapping the type and
     * usage arguments of listCertificates or removeCertificate still compiles and passes values
     * that look valid.
     */
    public static final int CERTIFICATE_USAGE_EMAIL = 2;

    /**
     * Constants returned in {@link #installCertFromDer} and {@link #installCertFromPkcs12}.
     */
    public static final int CERTIFICATE_INSTALLATION_SUCCESS = 0;

    /**
     * Success is 0 and every failure is negative, so "< 0" detects any failure. Every
     * installCertFromDer and installCertFromPkcs12 overload here returns -1, which is this value.
     */
    public static final int CERTIFICATE_INSTALLATION_FAILED = -1;

    /**
     * Installation failure with the value -2.
     */
    public static final int CERTIFICATE_INSTALLATION_LOCKED = -2;

    /**
     * Installation failure with the value -3. It is kept apart from FAILED so a user's cancel can
     * be told from an error.
     */
    public static final int CERTIFICATE_INSTALLATION_USER_CANCELLED = -3;

    /**
     * Lowest installation code. A new failure constant must stay negative to keep the "< 0" check
     * valid.
     */
    public static final int CERTIFICATE_INSTALLATION_CERTPATH_INVALID = -4;

    /**
     * The result code returned when calling {@link #addApn}. The result could be either success or
     * in case of failure a constant representing what went wrong.
     *
     * @see #addApn
     */
    public static final int ADD_APN_SUCCESS = 0;

    /**
     * addApn returns -1 for every input, which equals this constant, so no call reports success.
     */
    public static final int ADD_APN_INSERT_FAILURE = -1;

    /**
     * Failure with the value -2. addApn never returns it, because addApn always returns -1.
     */
    public static final int ADD_APN_UPDATE_FAILURE = -2;

    /**
     * Certificate types.
     *
     * @see #listCertificates
     * @see #removeCertificate
     */
    public static final int CERTIFICATE_TYPE_CA = 0;

    /**
     * Type with the value 1. It falls in the same 0..2 range as the CERTIFICATE_USAGE values, so
     * argument order is not checked by the compiler.
     */
    public static final int CERTIFICATE_TYPE_USER = 1;

    /**
     * Highest type value. listCertificates is documented to throw IllegalArgumentException for
     * types outside 0..2.
     */
    public static final int CERTIFICATE_TYPE_KEY = 2;

    /**
     * Security type for {@link #addEmailAccount}.
     */
    public static final String EMAIL_SECURITY_SSL = "SSL";

    /**
     * Security type for {@link #addEmailAccount}.
     */
    public static final String EMAIL_SECURITY_TLS = "TLS";

    /**
     * Service type for {@link #addEmailAccount}.
     */
    public static final String EMAIL_SERVICE_TYPE_IMAP = "imap";

    /**
     * Service type for {@link #addEmailAccount}.
     */
    public static final String EMAIL_SERVICE_TYPE_POP3 = "pop3";

    /**
     * Creates a Configuration object.
     *
     * @param context the Context to interact with the system.
     */
    public Configuration(Context context)  {
    }

    /**
     * Adds an APN.
     * This method instructs the system to add a new APN with the specified ApnInfo settings.
     * The added APN can then be activated via {@link #activateApn}.
     * If the APN cannot be added, then ADD_APN_INSERT_FAILURE is returned.
     * This method returns {@link #ADD_APN_UPDATE_FAILURE} if the operation was
     * unsuccessful and could not be resolved.
     * This method should not be called while the Apn is locked via {@link #isApnLocked}.
     * <p>
     *
     * @param componentName The ComponentName of the DeviceAdminReceiver
     * associated with this app.
     * @param apnInfo The ApnInfo object representing the Apn to add.
     * @return The status code stating the success or failure of the operation.
     * @see #activateApn
     * @see #isApnLocked
     */
    public int addApn(ComponentName componentName, ApnInfo apnInfo) {
        // Returns -1, ADD_APN_INSERT_FAILURE, whatever componentName and apnInfo hold, null
        // included. No APN is ever added, and no id for activateApn comes out of this call.
        return -1;
    }

    /**
     * Activate the APN specified by the parameter {@code apnId}. Only one APN can be active at a time.
     * The APN specified by {@code apnId} must have been previously added with {@link #addApn} and
     * the system must not be locked into using a different APN. The current active APN can be
     * retrieved with {@link #getActiveApnId}.
     * If {@code apnId} specified in this method is already active, then nothing will happen, and the
     * method will return successfully. If the setting is not allowed, this method will return false.
     * The lock on using a specified apn can be removed by calling {@link #activateApn} with a
     * negative {@code apnId} parameter set.
     * This method should not be called while the APN is locked via {@link #isApnLocked}.
     * <p>
     *
     * @param componentName The ComponentName of the DeviceAdminReceiver
     * associated with this app.
     * @param apnId The id value of an APN that should be activated.
     * If the apnId value is negative and the settings is {@code true}, then a request to remove an
     * exclusive APN lock will be made. For more information see the description above.
     * @param setting If {@code true} this method will make an attempt to enable the apn id
     * supplied by {@code apnId}. If {@code false}, then a disable attempt will be made.
     * @return {@code true} upon success and {@code false} if the setting was not allowed.
     * @see #addApn
     * @see #isApnLocked
     * @see #getActiveApnId
     */
    public boolean activateApn(ComponentName componentName, final int apnId, boolean setting) {
        // Returns false for every apnId and setting. This covers the negative id that is
        // documented to release an exclusive lock, so no enable, disable or unlock request
        // succeeds.
        return false;
    }

    /**
     * Removes an APN specified by the {@code apnId}, which was previously added with
     * {@link #addApn}. If the parameter {@code apnId} corresponds to the active APN then an attempt
     * will be made to first disable the APN. If that operation was successful then the attempt will
     * be made to remove the APN. The lock on using an APN specified by {@code apnId} must be
     * removed by calling {@link #activateApn} with a negative {@code apnId} parameter set.
     * This method should not be called while the APN is locked via {@link #isApnLocked}.
     * <p>
     *
     * @param componentName The ComponentName of the DeviceAdminReceiver
     * associated with this app.
     * @param apnId The id of an APN that should be removed.
     * @return {@code true} if the APN was removed successfully.
     * @throws SecurityException if an APN that was added by other componentName is specified.
     * @throws NullPointerException if componentName is not an active DeviceAdmin.
     * @see #addApn
     * @see #activateApn
     * @see #isApnLocked
     */
    public boolean removeApn(ComponentName componentName, int apnId) {
        // Returns false for every apnId, so callers always see the APN as not removed, and no
        // exception is thrown from this body.
        return false;
    }

    /**
     * Checks if a system is locked into using a specified APN.
     *
     * @return {@code true} if system is locked into using a specified APN.
     * @see #activateApn
     * @see #getActiveApnId
     * @see #removeApn
     */
    public boolean isApnLocked() {
        // Always false. Callers that skip APN changes while locked are therefore never blocked by
        // this check.
        return false;
    }

    /**
     * Retrieves the current APN id that is in use. If an APN has not been activated then an id
     * of -1 is returned.
     *
     * @return The id of the active APN, or -1 if no APN is active.
     * @see #activateApn
     * @see #removeApn
     */
    public int getActiveApnId() {
        // Always -1, the documented "no active APN" value, even right after activateApn.
        return -1;
    }

    /**
     * Provides a list of all APNs that have been previously added via {@link #addApn}.
     *
     * @return A list of APNs previously added.
     * @see #activateApn
     * @see #removeApn
     * @see #getActiveApnId
     */
    public List<ApnInfo> getApnList() {
        // Returns null rather than an empty list. Callers must check for null before iterating.
        return null;
    }

     /**
     *
     * Add an email account to the native mail client.
     * <p>
     *
     * Requires an active DeviceAdmin
     *
     * @param componentName The DeviceAdmin authenticating the request.
     * @param accountName The display name associated with the account.
     * @param emailAddress The email address of the account.
     * @param userName The username for the account.
     * @param password The password for the account.
     * @param incomingServer The address for the incoming server.
     * @param outgoingServer The address for the outgoing server
     * @param incomingPort The port for incoming server.
     * @param serviceType The service type ("pop3" or "imap")
     * @param outgoingUserName The username for outgoing server, or null if not required
     * @param outgoingPassword The password for outgoing server, or null if not required
     * @param outgoingPort The port for outgoing server.
     * @param securityType Whether or not to support SSL. ("TLS", "SSL" or "NONE")
     * @param requiresLogin Whether or not login is required.
     * @param signature The signature to use with messages.
     * @throws SecurityException if calling package does not hold the needed permission.
     * @throws NullPointerException if an input parameter is null.
     * @throws IllegalArgumentException if the service type is not valid,
     * the security type is not valid or if incomingServer has an invalid URI.
     */
    public void addEmailAccount(ComponentName componentName, String accountName,
            String emailAddress, String userName, String password, String incomingServer,
            String outgoingServer, int incomingPort, String serviceType, String outgoingUserName,
            String outgoingPassword, int outgoingPort, String securityType,
            boolean requiresLogin, String signature) {
    }

     /**
     *
     * Add an Exchange account to the native mail and calendar clients.
     * <p>
     *
     * Requires an active DeviceAdmin
     *
     * @param componentName The DeviceAdmin authenticating the request.
     * @param accountName The display name associated with the account.
     * @param emailAddress The email address of the account.
     * @param userName The username for the account.
     * @param password The password for the account.
     * @param domain The domain of the account.
     * @param serverAddress The incoming server's address.
     * @param serverPort The incoming server's port.
     * @param clientCertAlias The client certificate alias (optional).
     * @param trustAllCerts set to true to trust all certificates.
     * @param path The (optional) server's path.
     * @param signature The signature, or null.
     * @param syncCalendar true if syncing calendar.
     * @param syncContacts true if syncing contacts.
     * @param syncEmail true if syncing email.
     * @throws SecurityException if calling package does not hold the needed permission.
     * @throws NullPointerException if an input parameter is null.
     * @throws IllegalArgumentException if a certificate alias is not installed
     * or if Server address has an invalid URI.
     */
    public void addEasAccount(ComponentName componentName, String accountName,
            String emailAddress, String userName, String password, String domain,
            String serverAddress, int serverPort, String clientCertAlias, boolean trustAllCerts,
            String path, String signature, boolean syncCalendar, boolean syncContacts,
            boolean syncEmail) {
    }

    /**
    *
    * Add an Exchange account to the native mail and calendar clients.
    * <p>
    *
    * Requires an active DeviceAdmin
    *
    * @param componentName The DeviceAdmin authenticating the request.
    * @param accountName The display name associated with the account.
    * @param emailAddress The email address of the account.
    * @param userName The username for the account.
    * @param password The password for the account.
    * @param domain The domain of the account.
    * @param serverAddress The incoming server's address.
    * @param serverPort The incoming server's port.
    * @param clientCertAlias The client certificate alias (optional).
    * @param trustAllCerts set to true to trust all certificates.
    * @param path The (optional) server's path.
    * @param syncCalendar true if syncing calendar.
    * @param syncContacts true if syncing contacts.
    * @param syncemail true if syncing email.
    * @throws SecurityException if calling package does not hold the needed permission.
    * @throws NullPointerException if an input parameter is null.
    * @throws IllegalArgumentException if a certificate alias is not installed
    * or if Server address has an invalid URI.
    */
   public void addEasAccount(ComponentName componentName, String accountName,
           String emailAddress, String userName, String password, String domain,
           String serverAddress, int serverPort, String clientCertAlias, boolean trustAllCerts,
           String path, boolean syncCalendar, boolean syncContacts ,
           boolean syncemail) {
   }

     /**
     * Removes an email account from the native mail client.
     * <p>
     *
     * Requires an active DeviceAdmin
     *
     * @param componentName The DeviceAdmin authenticating the request.
     * @param emailAddress The email address of the account.
     * @throws SecurityException if calling package does not hold the needed permission.
     * @throws NullPointerException if an input parameter is null.
     */
    public void removeEmailAccount(ComponentName componentName, String emailAddress) {
    }

    /**
     * Set the current date and time.
     * <p>
     *
     * Requires an active DeviceAdmin
     *
     * @param date java.util.Calendar object with required date and time
     * @throws SecurityException if calling package does not hold the needed permission.
     * @throws NullPointerException if an input parameter is null.
     */
    public void setDateTime(Calendar date) {
    }

    /**
     * Enable or disable use of mobile data.
     * <p>
     *
     * Requires an active DeviceAdmin
     *
     * @param enabled boolean value
     * @throws SecurityException if calling package does not hold the needed permission.
     */
    public void setMobileDataStatus(boolean enabled) {
    }

    /**
     * List installed certificates.
     * <p>
     * Note! This is not a security critical operation, no information about the private keys
     * of user certs or CA certs will be provided, only the alias names and principal names.
     *
     * Requires the PERMISSION_READ_CERTS permission.
     *
     * @param type One of the CERTIFICATE_TYPE types defined in this class
     * @param usage One of the CERTIFICATE_USAGE usages defined in this class
     * @throws IllegalArgumentException if the type is not known
     * @return A List of String. Each String is formatted like "alias: principal"
     * */
    public List<String> listCertificates(int type, int usage) {
        // Returns null rather than an empty list, and does so for any type and usage, including
        // values outside 0..2. Check for null before reading the "alias: principal" entries.
        return null;
    }

    /**
     * This method removes the specified certificate associated with {@code alias}.
     * It requires an active DeviceAdmin.

     * @param componentName The DeviceAdmin authenticating the request.
     * @param type One of the CERTIFICATE_TYPE types defined in this class.
     * @param usage One of the CERTIFICATE_USAGE usages defined in this class.
     * @param alias to use as the key.
     * @return {@code true} upon success or {@code false} if the operation couldn't be completed.
     * @throws IllegalArgumentException if type is not valid or KeyChain throw IllegalArgumentException
     * when try to delete non-existing alias, or the alias parameter is null or empty.
     */
    public boolean removeCertificate(ComponentName componentName,
            int type, int usage, String alias) {
        // Returns true for every input, including a null or empty alias and an unknown type. A
        // true result therefore does not show that a certificate existed or was deleted.
        return true;
    }

    /**
     * Installs a DER-encoded certificate (stored for example in a .crt file).
     *
     * This method requires an active DeviceAdmin.
     *
     * @return one of the CERTIFICATE_INSTALLATION constants.
     */
    public int installCertFromDer(ComponentName componentName,
            byte[] data, int usage, boolean mightModifyCertificates, CertPath certificates) {
        // Returns -1, CERTIFICATE_INSTALLATION_FAILED, for any data, usage, flag and CertPath.
        return -1;

    }

    /**
     * @deprecated use {@link #installCertFromDer(ComponentName, byte[], int, boolean, CertPath)} instead.
     */
    @Deprecated
    public int installCertFromDer(ComponentName componentName, byte[] data, int usage) {
        // Deprecated overload without mightModifyCertificates or a CertPath. It returns the same
        // -1, CERTIFICATE_INSTALLATION_FAILED.
        return -1;
    }

    /**
     * Installs a PKCS12-encoded certificate.
     *
     * This method requires an active DeviceAdmin.
     *
     * @return one of the CERTIFICATE_INSTALLATION constants.
     */
    public int installCertFromPkcs12(ComponentName componentName, byte[] data, String password,
            String type, int usage, boolean mightModifyCertificates, CertPath certificates) {
        // Returns -1, CERTIFICATE_INSTALLATION_FAILED, for any PKCS12 data and password, including
        // null.
        return -1;
    }

    /**
     * @deprecated use {@link #installCertFromPkcs12(ComponentName, byte[], String, String, int, boolean, CertPath)} instead.
     */
    @Deprecated
    public int installCertFromPkcs12(ComponentName componentName, byte[] data,
        String password, String type, int usage) {
            // Deprecated overload without mightModifyCertificates or a CertPath. It also returns
            // -1, CERTIFICATE_INSTALLATION_FAILED.
            return -1;
    }

    /**
     * Retrieve names of VPN configurations stored on the device.
     * <p>
     *
     * Requires an active DeviceAdmin to also host a VpnService.
     *
     * @return A list of names for various VPN configurations.
     * @see #addVpnConfigurationL2tpIpsecPsk
     * @see #addVpnConfigurationL2tpIpsecRsa
     * @see #addVpnConfigurationIpsecXauthPsk
     * @see #addVpnConfigurationIpsecXauthRsa
     * @see #addVpnConfigurationIpsecHybridRsa
     * @see #addVpnConfigurationPptp
     * @see #removeVpnConfiguration
     */
    @Deprecated
    public List<String> getVpnConfigurationNames() {
        // Returns null rather than an empty list, so a caller listing VPN names must check for
        // null first.
        return null;
    }

    /**
     * Adds a L2TP over IPSec VPN configuration with a preshared key
     * <p>
     *
     * Requires an active DeviceAdmin.
     *
     * @param componentName The ComponentName of the admin that wants to add this new VPN profile.
     * @param name The VPN configuration name.
     * @param server The VPN server address.
     * @param l2tpSecret The L2TP secret.
     * @param ipsecIdentifier The IPSec identifier. Usually a DNS name.
     * @param ipsecPreSharedKey The IPSec. preshared key.
     * @param searchDomains The search domains of the VPN server. Can be empty.
     * @param dnsServers The DNS servers of the VPN server. Can be empty.
     * @param routes The forwarding routes. Can be empty.
     * @param username The username for the VPN user. Can be empty.
     * @param password The password for the VPN user. Can be empty.
     * @see #getVpnConfigurationNames
     * @see #addVpnConfigurationL2tpIpsecRsa
     * @see #addVpnConfigurationIpsecXauthPsk
     * @see #addVpnConfigurationIpsecXauthRsa
     * @see #addVpnConfigurationIpsecHybridRsa
     * @see #addVpnConfigurationPptp
     * @see #removeVpnConfiguration
     */
    @Deprecated
    public void addVpnConfigurationL2tpIpsecPsk(ComponentName componentName, String name, String server,
            String l2tpSecret, String ipsecIdentifier, String ipsecPreSharedKey,
            String searchDomains, String dnsServers, String routes, String username, String password) {
    }

    /**
     * Adds L2TP over IPSec VPN configuration with RSA keys.
     * <p>
     *
     * Requires an active DeviceAdmin.
     *
     * @param componentName The ComponentName of the admin that wants to add this new VPN profile.
     * @param name The VPN configuration name.
     * @param server The VPN server address.
     * @param l2tpSecret The L2TP secret.
     * @param ipsecIdentifier The IPSec identifier. Usually a DNS name.
     * @param ipsecCaCertificateName The CA certificate's name. Send null to use the default
     *        CA certificates
     * @param ipsecServerCertificateName The server certificate's name (optional). Send null to omit.
     * @param ipsecUserCertificateName The user certificate's name.
     * @param searchDomains The search domains of the VPN server. Can be empty.
     * @param dnsServers The DNS servers of the VPN server. Can be empty.
     * @param username The username for the VPN user. Can be empty.
     * @param password The password for the VPN user. Can be empty.
     * @see #getVpnConfigurationNames
     * @see #addVpnConfigurationL2tpIpsecPsk
     * @see #addVpnConfigurationIpsecXauthPsk
     * @see #addVpnConfigurationIpsecXauthRsa
     * @see #addVpnConfigurationIpsecHybridRsa
     * @see #addVpnConfigurationPptp
     * @see #removeVpnConfiguration
     */
    @Deprecated
    public void addVpnConfigurationL2tpIpsecRsa(ComponentName componentName, String name, String server,
            String l2tpSecret, String ipsecIdentifier, String ipsecCaCertificateName,
            String ipsecServerCertificateName, String ipsecUserCertificateName,
            String searchDomains, String dnsServers, String username,
            String password) {
    }

     /**
     * IPSec configuration, using preshared key.
     * <p>
     *
     * Requires an active DeviceAdmin.
     *
     * @param componentName The ComponentName of the admin that wants to add this new VPN profile.
     * @param name The VPN configuration name.
     * @param server The VPN server address.
     * @param ipsecIdentifier The IPSec identifier. Usually a DNS name.
     * @param ipsecPreSharedKey The IPSec. preshared key.
     * @param searchDomains The search domains of the VPN server. Can be empty.
     * @param dnsServers The DNS servers of the VPN server. Can be empty.
     * @param routes The forwarding routes. Can be empty.
     * @param username The username for the VPN user. Can be empty.
     * @param password The password for the VPN user. Can be empty.
     * @see #getVpnConfigurationNames
     * @see #addVpnConfigurationL2tpIpsecPsk
     * @see #addVpnConfigurationL2tpIpsecRsa
     * @see #addVpnConfigurationIpsecXauthRsa
     * @see #addVpnConfigurationIpsecHybridRsa
     * @see #addVpnConfigurationPptp
     * @see #removeVpnConfiguration
     */
    @Deprecated
    public void addVpnConfigurationIpsecXauthPsk(ComponentName componentName, String name,
            String server, String ipsecIdentifier, String ipsecPreSharedKey, String searchDomains,
            String dnsServers, String routes, String username, String password) {
    }

    /**
     * Add a IPsec XAUTH over RSA VPN configuration.
     * <p>
     *
     * Requires an active DeviceAdmin.
     *
     * @param componentName The ComponentName of the admin that wants to add this new VPN profile.
     * @param name The VPN configuration name.
     * @param server The VPN server address.
     * @param ipsecIdentifier The IPSec identifier. Usually a DNS name.
     * @param ipsecCaCertificateName The CA certificate's name. Send null to use the default
     *        CA certificates
     * @param ipsecServerCertificateName The server certificate's name (optional). Send null to omit.
     * @param XauthUserCertificateName The user certificate's name.
     * @param searchDomains The search domains of the VPN server. Can be empty.
     * @param dnsServers The DNS servers of the VPN server. Can be empty.
     * @param username The username for the VPN user. Can be empty.
     * @param password The password for the VPN user. Can be empty.
     * @see #getVpnConfigurationNames
     * @see #addVpnConfigurationL2tpIpsecRsa
     * @see #addVpnConfigurationIpsecXauthPsk
     * @see #addVpnConfigurationIpsecHybridRsa
     * @see #addVpnConfigurationPptp
     * @see #removeVpnConfiguration
     */
    @Deprecated
    public void addVpnConfigurationIpsecXauthRsa(ComponentName componentName, String name,
            String server, String ipsecIdentifier, String ipsecCaCertificateName,
            String ipsecServerCertificateName, String XauthUserCertificateName, String searchDomains,
            String dnsServers, String username, String password) {
    }

    /**
     * Add a IPsec Hybrid RSA VPN configuration.
     * <p>
     *
     * Requires an active DeviceAdmin.
     *
     * @param componentName The ComponentName of the admin that wants to add this new VPN profile.
     * @param name The VPN configuration name.
     * @param server The VPN server address.
     * @param ipsecIdentifier The IPSec identifier. Usually a DNS name.
     * @param ipsecCaCertificateName The CA certificate's name. Send null to use the default
     *        CA certificates
     * @param searchDomains The search domains of the VPN server. Can be empty.
     * @param dnsServers The DNS servers of the VPN server. Can be empty.
     * @param routes The forwarding routes. Can be empty.
     * @param username The username for the VPN user. Can be empty.
     * @param password The password for the VPN user. Can be empty.
     * @see #getVpnConfigurationNames
     * @see #addVpnConfigurationL2tpIpsecRsa
     * @see #addVpnConfigurationIpsecXauthPsk
     * @see #addVpnConfigurationIpsecXauthRsa
     * @see #addVpnConfigurationPptp
     * @see #removeVpnConfiguration
     */
    @Deprecated
    public void addVpnConfigurationIpsecHybridRsa(ComponentName componentName, String name,
            String server, String ipsecIdentifier, String ipsecCaCertificateName,
            String searchDomains, String dnsServers, String routes, String username, String password) {
    }

    /**
     * Add a PPTP VPN configuration.
     * <p>
     *
     * Requires an active DeviceAdmin.
     *
     * @param componentName The ComponentName of the admin that wants to add this new VPN profile.
     * @param name The VPN configuration name.
     * @param server The VPN server address.
     * @param mppeEnc Whether or not to use MPPE encryption (optional).
     * @param searchDomains The search domains of the VPN server. Can be empty.
     * @param dnsServers The DNS servers of the VPN server. Can be empty.
     * @param routes The forwarding routes. Can be empty.
     * @param username The username for the VPN user.
     * @param password The password for the VPN user.
     * @see #getVpnConfigurationNames
     * @see #addVpnConfigurationL2tpIpsecPsk
     * @see #addVpnConfigurationL2tpIpsecRsa
     * @see #addVpnConfigurationIpsecXauthPsk
     * @see #addVpnConfigurationIpsecXauthRsa
     * @see #addVpnConfigurationIpsecHybridRsa
     * @see #removeVpnConfiguration
     */
    @Deprecated
    public void addVpnConfigurationPptp(ComponentName componentName, String name, String server,
            boolean mppeEnc, String searchDomains, String dnsServers, String routes, String username,
            String password) {
    }

    /**
     * Removes an already added VPN configuration, if it exists.
     * <p>
     *
     * Requires an active DeviceAdmin.
     *
     * @param componentName The ComponentName of the admin that wants to remove the VPN profile.
     * @param configurationName The VPN configuration name.
     * @see #getVpnConfigurationNames
     * @see #addVpnConfigurationL2tpIpsecPsk
     * @see #addVpnConfigurationL2tpIpsecRsa
     * @see #addVpnConfigurationIpsecXauthPsk
     * @see #addVpnConfigurationIpsecXauthRsa
     * @see #addVpnConfigurationIpsecHybridRsa
     * @see #addVpnConfigurationPptp
     */
    @Deprecated
    public boolean removeVpnConfiguration(ComponentName componentName, String configurationName) {
     // Returns false for every name, existing or not, so false does not tell a missing
     // configuration apart from a failed removal.
     return false;
    }

    /**
     * Sets configuration for single sign on using kerberos
     *
     * @param componentName The admin receiver
     * @param configurationId The single sign on settings
     * @throws SecurityException if calling package does not hold the needed permission.
     * @throws NullPointerException if configuration or any other input parameter is null.
     */
    @Deprecated
    public void configureSingleSignOn(ComponentName componentName, SingleSignOnSettings configurationId) {
    }

    /**
     * Controlled installation of packages.
     *
     * Usually the user is provided a notification dialog to allow or block an installation.
     * This method provides methodology to replace that dialog with the answer.
     * Requires an active DeviceAdmin to host the request.
     * <p>
     *
     * @param componentName The ComponentName of the admin that wants to queue this installation.
     * @param allowInstallation Flag indicating whether the user/device will allow the installation.
     * @param packageURI The local Uri for the package.
     * @param observer The observer that will be notified of the installation result.
     * @see android.content.pm.PackageInfo
     * @see android.content.pm.PackageManager
     */
    @Deprecated
    public int installPackage(ComponentName componentName, boolean allowInstallation,
            Uri packageURI, InstallObserver observer) {
        // Returns -1, INSTALL_PACKAGE_REQUEST_REFUSE_UNKNOWN, and never calls the observer. Code
        // that waits for an observer callback before continuing will wait indefinitely.
        return -1;
    }

    /**
     * Overload that also takes a CertPath, and the one not marked deprecated. Its results are the
     * same as the overload above.
     */
    public int installPackage(ComponentName componentName, boolean allowInstallation,
            Uri packageURI, InstallObserver observer, CertPath certificate) {
        // Returns -1, INSTALL_PACKAGE_REQUEST_REFUSE_UNKNOWN, for any Uri and certificate, and the
        // observer is never notified.
        return -1;
    }

    /**
     * Request the uninstallation of a package.
     *
     * <p>It is not guaranteed that the uninstall attempt succeeded.
     *
     * @param componentName the component name of the DeviceAdmin.
     * @param allowUninstall indicating whether the user allows the uninstallation.
     * @param packageName the name of the package you wish to uninstall.
     * @param allowUninstallSystemPackages in case of system package, set this to true to allow uninstallation.
     * @param observer the observer notified of the result.
     * @return an integer describing the status of the request.
     *
     * @throws SecurityException in case the component for this app does not have the proper certificate/privileges.
     * @throws IllegalArgumentException in case the DeviceAdmin is not active or the packageName is empty.
     */
    @Deprecated
    public int uninstallPackage(ComponentName componentName, boolean allowUninstall,
            String packageName, boolean allowUninstallSystemPackages, UninstallObserver observer) {
        // Returns -1 for every package name, empty included, and never calls the
        // UninstallObserver. The IllegalArgumentException described above is not raised in this
        // body.
        return -1;
    }


    /**
     * Overload that adds a CertPath, and the one not marked deprecated. Its result matches the
     * overload above.
     */
    public int uninstallPackage(ComponentName componentName, boolean allowUninstall,
            String packageName, boolean allowUninstallSystemPackages, UninstallObserver observer, CertPath certificate) {
        // Returns -1 for any input, and the observer is never notified.
        return -1;
    }
}
