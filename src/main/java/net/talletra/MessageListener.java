/*
 * Receives each message the connection's read loop parses, on that loop's thread.
 */
package net.talletra;

import app.protocol.ProtocolMessage;

public interface MessageListener {
    void onMessage(ProtocolMessage message);
}
