/*
 * Host and port pair with final fields; clone copies through the copy constructor instead of
 * Object.clone, so no CloneNotSupportedException arises.
 */
package app.connection;

public class Endpoint implements Cloneable {
    public final String host;
    public final int port;

    public Endpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public Endpoint(Endpoint endpoint) {
        this(endpoint.host, endpoint.port);
    }

    @Override
    public Endpoint clone() {
        return new Endpoint(this);
    }
}
