package app.auth;

/**
 * Proxy host and login that a channel authenticates with.
 */
public class Credentials {
    public final String host;
    public final int port;
    public final String user;
    public final String pass;

    public Credentials(String host, int port, String user, String pass) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.pass = pass;
    }
}
