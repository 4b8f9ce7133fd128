package app.auth2;

/**
 * What the user connects with: type 0 is a phone number (GateInfo.mobileNoType), 1 an access
 * code, 2 a manually given code.
 */
public class ConnectRequest {
    public final short type;
    public final String code;

    public ConnectRequest(short type, String code) {
        this.type = type;
        this.code = code;
    }
}
