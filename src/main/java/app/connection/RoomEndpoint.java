/*
 * Endpoint that also carries a room id and guid, copied field by field.
 */
package app.connection;

public class RoomEndpoint extends Endpoint implements Cloneable {
    public final String roomId;
    public final String guid;

    public RoomEndpoint(String host, int port, String roomId, String guid) {
        super(host, port);
        this.roomId = roomId;
        this.guid = guid;
    }

    public RoomEndpoint(Endpoint endpoint, String roomId, String guid) {
        super(endpoint);
        this.roomId = roomId;
        this.guid = guid;
    }

    public RoomEndpoint(RoomEndpoint roomEndpoint) {
        this(roomEndpoint.host, roomEndpoint.port, roomEndpoint.roomId, roomEndpoint.guid);
    }

    @Override
    public RoomEndpoint clone() {
        return new RoomEndpoint(this);
    }
}
