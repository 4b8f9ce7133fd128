package com.velnenor.enterprise.apninfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that holds APN information.
 * <p>
 * A class for a APN where all parameters can be set.
 */
public class ApnInfo implements Parcelable {

    /**
     * Creates an ApnInfo. Every setter throws, so such an instance can only be read, and every
     * getter returns a fixed value.
     */
    public ApnInfo() {}

    /**
     * Reads nothing from p, so the parcel's read position does not move. Anything written for this
     * object stays unread in the parcel.
     */
    public ApnInfo(Parcel p) {}

    @Override
    public int describeContents() {
        // A value of 0 tells Parcelable that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     *
     * @return the ID, always -1
     * */
    public int getId() {
        // Always -1, matching the doc above. It can never be an id accepted by activateApn or
        // removeApn.
        return -1;
    }

    /*
     * Returns the name of the APN.
     * */
    public String getName() {
        // Every String getter in this class returns null, so callers must check for null before
        // comparing or parsing values such as the port or MCC.
        return null;
    }

    /*
     * Returns the apn.
     * */
    public String getApn() {
        return null;
    }

    /*
     * Returns the proxy name.
     * */
    public String getProxy() {
        return null;
    }

    /*
     * Returns the port.
     * */
    public String getPort() {
        return null;
    }


    /*
     * Returns the user name.
     * */
    public String getUser() {
        return null;
    }

    /*
     * Returns the server name.
     * */
    public String getServer() {
        return null;
    }

    /*
     * Returns the password.
     * */
    public String getPassword() {
        return null;
    }

    /*
     * Returns the mmsc name.
     * */
    public String getMmsc() {
        return null;
    }

    /*
     * Returns the mms proxy name.
     * */
    public String getMmsproxy() {
        return null;
    }

    /*
     * Returns the mms port.
     * */
    public String getMmsport() {
        return null;
    }

    /*
     * Returns the MCC.
     * */
    public String getMcc() {
        return null;
    }

    /*
     * Returns the MNC.
     * */
    public String getMnc() {
        return null;
    }

    /*
     * Returns the numeric operator id.
     * */
    public String getNumeric() {
        return null;
    }

    /*
     * Returns the authentication type.
     * */
    public String getAuthType() {
        return null;
    }

    /*
     * Returns the type of this APN.
     * It can be several APN types separated by comma.
     */
    public String getType() {
        return null;
    }

    /*
     * Returns the protocol type.
     * */
    public String getProtocol() {
        return null;
    }

    /*
     * Returns the roaming protocol type.
     * */
    public String getRoamingProtocol() {
        return null;
    }

    /*
     * Returns the bearer.
     */
    public String getBearer() {
        return null;
    }

    /*
     * Returns the MVNO match data.
     */
    public String getMvnoMatchData() {
        return null;
    }

    /*
     * Returns the MVNO type.
     */
    public String getMvnoType() {
        return null;
    }

    /*
     * Returns whether the carrier is enabled.
     */
    public int getCarrierEnabled() {
        // An int flag, not a boolean, and always 0 here.
        return 0;
    }

    /**
     * 
     * @param id the Id
     */
    public void setId(int id) {
        // Throws RuntimeException for any id. Every setter in this class throws the same way, so
        // null checks on arguments are never reached.
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the apn name. name must not be null
     * */
    public void setName(String name) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the apn. apn must not be null
     * */
    public void setApn(String apn) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the proxy name. proxy must not be null
     * */
    public void setProxy(String proxy) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the port. port must not be null
     * */
    public void setPort(String port) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the user name. user must not be null
     * */
    public void setUser(String user) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the server string. server must not be null
     * */
    public void setServer(String server) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the password. password must not be null
     * */
    public void setPassword(String password) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the mmsc field. mmsc must not be null
     * */
    public void setMmsc(String mmsc) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the mms proxy. proxy must not be null
     * */
    public void setMmsproxy(String proxy) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the mms proxy port. port must not be null
     * */
    public void setMmsport(String port) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the MCC. c must not be null
     * */
    public void setMcc(String c) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the MNC. numeric must not be null
     * */
    public void setMnc(String numeric) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the numeric operator id. numeric must not be null
     * */
    public void setNumeric(String numeric) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the authentication type.
     * auth must not be null
     * */
    public void setAuthType(String auth) {
        // Throws for any auth value, including the non-null values the comment above requires.
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the type of this APN.
     * It can be several APN types separated by comma.
     * type must not be null
     */
    public void setType(String type) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the protocol type. protocol must not be null
     * */
    public void setProtocol(String protocol) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the roaming protocol type. roamingProtocol must not be null
     * */
    public void setRoamingProtocol(String roamingProtocol) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the bearer.
     * bearer must not be null
     */
    public void setBearer(String bearer) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the MVNO match data.
     */
    public void setMvnoMatchData(String name) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets the MVNO type.
     */
    public void setMvnoType(String type) {
        throw new RuntimeException("Not an implementation");
    }

    /*
     * Sets whether carrier is enabled or not.
     */
    public void setCarrierEnabled(int value) {
        throw new RuntimeException("Not an implementation");
    }

    @Override
    public void writeToParcel(Parcel verifying, int flags) {
        // Always throws. Writing an ApnInfo into a Parcel, whether directly or through a Bundle or
        // Intent extra, fails at that point.
        throw new RuntimeException("Not an implementation");
    }

    /**
     * Parcelable requires a public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ApnInfo> CREATOR =
        new Parcelable.Creator<ApnInfo>() {

         @Override
         public ApnInfo createFromParcel(Parcel input) {
             // Returns null without reading input, so anything unparcelled as an ApnInfo comes
             // back null.
             return null;
         }

         @Override
         public ApnInfo[] newArray(int size) {
             // Returns null instead of an array of the given size. A typed-array read through this
             // creator has no array to fill.
             return null;
         }
     };

   }
