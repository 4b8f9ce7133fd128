package events;

import java.nio.charset.StandardCharsets;

import app.device.EngineController;

/**
 * Events of the agent (this app) for the viewer, sent on the control channel as payload type 240
 * with the event code as message id.
 */
public class AgentEventFactory {
    private static final AgentEventFactory instance = new AgentEventFactory();

    public static AgentEventFactory getInstance() {
        return instance;
    }

    /** A file transfer failed or was canceled (code 19); the data is the file name in UTF-16LE. */
    public boolean sendFileFailEventTo(int code, String fileName) {
        EngineController engine = EngineController.getInstance();
        if (engine == null || engine.channel == null) return false;
        byte[] name = (fileName + "\0").getBytes(StandardCharsets.UTF_16LE);
        return engine.channel.sendMessage(EngineController.PAYLOAD_AGENT, code, name, name.length);
    }
}
