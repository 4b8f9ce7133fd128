package app.connection2;

import app.context.AppContext;
import app.connection.ReconnectManager;

/**
 * Who the session is with, from the last server config, and the session query a reconnect
 * starts the engine with.
 */
public class ConnectionInfo {
    public static String viewerName;
    public static String viewerId;
    public static String userId;
    public static String roomId;

    public String serverConfig;

    /** The query ReconnectManager rebuilt for the new gateway, else the last session's. */
    public void requestConnectionInfo() {
        String domain = GateInfo.getInstance().getServerDomain();
        serverConfig = domain != null ? domain : ReconnectManager.baseQuery;
    }

    /** Drops the room id ReconnectManager saved. */
    public static void clearReconnectPrefs() {
        AppContext.Holder.get().getSharedPreferences("reconnect.info", 0).edit().clear().apply();
    }
}
