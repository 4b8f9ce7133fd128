// Stand-in for the support centre (gateway HTTP API + relay + viewer + push server), for local runs and tests; not the real server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Answers GATE100M (config computed from the access code; unknown codes get retcode 991),
 * SupportApp/4/ConnRetry, SupportApp/retry_info, chatVoice/servers (the voice chat's TURN list) and SupportApp/survey
 * (Url_Survey: a form whose submit, recorded, answers with a page that closes itself, and a close button), and as
 * the update server the assistant plugin's update.json and APK (when assistantApk is set);
 * accepts relay channels (see bridge.NativeBridge for the wire) and plays the viewer: chat lines,
 * agent commands, lock requests, relay drops, files sent (content once the user agrees), fetched and
 * deleted, device-info requests and kill requests.
 * With startPush, also the push server: an MQTT broker (Moquette) on TLS, with a key store made by
 * the JDK's keytool at start (trustStore() for the client), and the reverse_device pages that hand
 * out reverse codes and device numbers naming it; the viewer then connects a reverse code
 * (connectReverse) or confirms a device number (confirmRegistration) by a message on the device's topic.
 * Everything the app sends is recorded. Run: java standin.SupportServer CODE... then type
 * "chat TEXT", "agent TYPE", "lock", "unlock", "file PATH" (sent into the Download folder), "fetch PATH",
 * "confirm TYPE" (7, 11, 12), "delete PATH;PATH", "info ID [LOGCAT COMMAND]" (20 processes, 21 memory, 22 chart, 23 device, 24 log),
 * "kill LABEL", "kill ID" (26 browser, 27 camera, 28 protected), "drop", "reverse CODE", "register DEVICENO",
 * "laser X Y", "pen on|off|undo|redo" or "quit".
 */
public class SupportServer {
    /** Viewer packets, as EngineController reads them on the control channel. */
    public static final int CONTROL_CHANNEL = 1, CHAT = 206, AGENT = 240, LOCK = 231, LOCK_REQUEST = 190, UNLOCK_REQUEST = 192;
    /** Viewer packets on the data channel: a file sent to the app (record, content, end). */
    public static final int DATA_CHANNEL = 2, FTP = 209, FILE_INFO = 40, FILE_DATA = 41, FILE_END = 42;
    /** A device file fetched or deleted; the user's answers (a file for the app agreed or refused, a delete done or refused). */
    public static final int FETCH = 43, DELETE = 44, AGREED = 52, REFUSED = 53, DELETED = 56, NOT_DELETED = 57;
    /** Device-info requests on the data channel (ProcessMonitor), answered with the same id. */
    public static final int INFO = 231, PROCESSES = 20, LOG = 24, KILL = 25;

    public static final class Frame {
        public final int channel, type, id;
        public final byte[] data;

        Frame(int channel, int type, int id, byte[] data) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_16LE).replace("\0", "");
        }

        @Override public String toString() {
            return "Frame[ch=" + channel + ", " + type + "/" + id + ", " + data.length + " bytes]";
        }
    }

    public final Set<String> codes = ConcurrentHashMap.newKeySet();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> sessions = new CopyOnWriteArrayList<>();
    public final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();
    /** While true, relay channels are refused, so a dropped relay cannot come back. */
    public volatile boolean refuseRelay;
    /** The counter-booking mode's window list and booking replies (SupportApp/window_list, window_booking); none when null. */
    public volatile String windowList, windowBooking;
    /** The terms server's language list and terms text (legal_notice/localeList, legalNoticeDetail); none when null. */
    public volatile String localeList, legalNotice;
    /** The assistant plugin build that the update server offers; none when assistantApk is null. */
    public volatile byte[] assistantApk;
    public volatile int assistantVersion;
    /** The content of the file offered to the app, sent when the user agrees. */
    volatile byte[] offered;
    /** The build of this app that the update server offers (WebRelay/Gate3011): package and version code; none when appPackage is null. */
    public volatile String appPackage;
    public volatile int appVersion;
    /** Reverse codes handed out and not expired, and device numbers (with whether registered), by device key. */
    public final Map<String, String> reverseCodes = new ConcurrentHashMap<>(), deviceNumbers = new ConcurrentHashMap<>();
    public final Set<String> registered = ConcurrentHashMap.newKeySet();

    final Map<Integer, DataOutputStream> channels = new ConcurrentHashMap<>();
    final List<Socket> sockets = new CopyOnWriteArrayList<>();
    final InetAddress address;
    HttpServer http;
    ServerSocket relay;
    Server broker;
    Path keyStore;
    final Random random = new Random();

    public SupportServer(InetAddress address, String... codes) {
        this.address = address;
        this.codes.addAll(List.of(codes));
    }

    public SupportServer start(int httpPort, int relayPort) throws IOException {
        relay = new ServerSocket(relayPort, 50, address);
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        Thread accept = new Thread(this::acceptLoop, "relay-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** host:port to put in the app's auth server setting. */
    public String httpAddress() {
        return address.getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Starts the push server: Moquette on a TLS port of this address, its key made here for this address. */
    public SupportServer startPush() throws IOException, InterruptedException {
        keyStore = Files.createTempDirectory("standin").resolve("push.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keyStore.toString(), "-storetype", "pkcs12", "-storepass", "standin",
                "-alias", "push", "-keyalg", "EC", "-dname", "CN=standin", "-ext", "san=ip:" + address.getHostAddress())
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        Properties p = new Properties();
        p.setProperty("host", address.getHostAddress());
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", "0");
        p.setProperty("jks_path", keyStore.toString());
        p.setProperty("key_store_type", "pkcs12");
        p.setProperty("key_store_password", "standin");
        p.setProperty("key_manager_password", "standin");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p));
        return this;
    }

    /** The push server's key store (PKCS12, password "standin"), for a client to trust. */
    public Path trustStore() {
        return keyStore;
    }

    /** host:port of the push server, as the reverse_device pages name it. */
    public String pushAddress() {
        return address.getHostAddress() + ":" + broker.getSslPort();
    }

    public void stop() throws IOException {
        if (broker != null) {
            broker.stopServer();
            Files.delete(keyStore);
            Files.delete(keyStore.getParent());
        }
        http.stop(0);
        relay.close();
        dropRelay();
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (ex.getRequestURI().getRawQuery() != null) form.putAll(parse(ex.getRequestURI().getRawQuery()));
        requests.add(path + " " + form);
        String reply;
        int status = 200;
        if (path.endsWith("/WebRelay/GATE100M")) {
            reply = gate100m(form.getOrDefault("conn_no", form.get("mobile_no")));
        } else if (path.contains("/remotecall/")) { // the gateway names this server as the auth server for every code
            reply = "{\"returnCode\":100,\"authServerAddr\":\"" + address.getHostAddress() + "\",\"authServerPort\":"
                    + http.getAddress().getPort() + ",\"useSsl\":0}";
        } else if (path.endsWith("/SupportApp/4/ConnRetry")) {
            reply = "<RETCODE>100</RETCODE><GUID>" + form.get("room_id") + "-retry</GUID>";
        } else if (path.endsWith("/SupportApp/retry_info")) {
            reply = "{\"retcode\":\"100\",\"guid\":\"" + form.get("guid") + "\",\"gatewayServerAddress\":\""
                    + address.getHostAddress() + "\",\"gatewayServerPort\":" + relay.getLocalPort() + "}";
        } else if (path.endsWith("/reverse_device/accesscode") && broker != null) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            reverseCodes.put(form.get("devicekey"), code);
            reply = "{\"retcode\":\"100\",\"accesscode\":\"" + code + "\",\"servers\":[\"" + pushAddress() + "\"]}";
        } else if (path.endsWith("/reverse_device/register") && broker != null) {
            String key = form.get("devicekey");
            String number = deviceNumbers.computeIfAbsent(key, k -> String.format("%08d", random.nextInt(100_000_000)));
            reply = "{\"retcode\":\"100\",\"deviceNo\":\"" + number + "\",\"servers\":[\"" + pushAddress()
                    + "\"],\"register\":" + registered.contains(key) + "}";
        } else if (path.endsWith("/reverse_device/register_cancel")) {
            registered.remove(form.get("devicekey"));
            reply = "{\"retcode\":\"100\"}";
        } else if (path.endsWith("/reverse_device/accesscode_expire")) {
            reverseCodes.remove(form.get("devicekey"), form.get("accesscode"));
            reply = "{\"retcode\":\"100\"}";
        } else if (path.endsWith("/reverse_device/push_server_save")) {
            reply = "{\"retcode\":\"100\"}";
        } else if (path.endsWith("/SupportApp/window_list") && windowList != null) {
            reply = windowList;
        } else if (path.endsWith("/SupportApp/window_booking") && windowBooking != null) {
            reply = windowBooking;
        } else if (path.endsWith("/legal_notice/localeList") && localeList != null) {
            reply = localeList;
        } else if (path.endsWith("/legal_notice/legalNoticeDetail") && legalNotice != null) {
            reply = legalNotice;
        } else if (path.endsWith("/SupportApp/survey")) {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            reply = "<html><body>" + (ex.getRequestMethod().equals("POST") ? "<script>" + SURVEY_CLOSE + "</script>"
                    : "<form method=\"post\">Rate the support: <select name=\"score\"><option>5</option><option>3</option>"
                    + "<option>1</option></select> <button>Submit</button></form><button onclick=\"" + SURVEY_CLOSE
                    + "\">Close</button>") + "</body></html>";
        } else if (path.endsWith("/chatVoice/servers")) {
            reply = "{\"retcode\":\"100\",\"turnServers\":[{\"id\":\"1\",\"host\":\"" + address.getHostAddress()
                    + "\",\"port\":3478,\"username\":\"user\",\"password\":\"pass\"}]}";
        } else if (path.endsWith("/WebRelay/Gate3011") && appPackage != null) {
            String files = "[{\"VersionCode\":" + appVersion + ",\"VersionName\":\"" + appVersion + "\",\"PackageName\":\""
                    + appPackage + "\",\"DownUrl\":\"update/app.apk\"}]";
            String data = "{\"Name\":\"app\",\"OS\":\"android\",\"StartPackageName\":\"" + appPackage
                    + "\",\"StartClassName\":\"\",\"InstallFiles\":" + quote(files) + "}";
            reply = "{\"retcode\":\"100\",\"DownDefaultAddress\":\"http://" + httpAddress() + "\",\"Data\":" + quote(data) + "}";
        } else if (path.endsWith("/modules/update.json") && assistantApk != null) {
            reply = "{\"versionCode\":" + assistantVersion + ",\"url\":\"update/apk/examplevendor/modules/assistant.apk\"}";
        } else if (path.endsWith("/modules/assistant.apk") && assistantApk != null) {
            reply = null;
        } else {
            reply = "not found";
            status = 404;
        }
        byte[] body = reply == null ? assistantApk : reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The survey page's call that closes it through the app's JS bridge (WebviewBridge). */
    static final String SURVEY_CLOSE = "WebviewBridge.sendMessage(JSON.stringify({action: 'CLOSE'}))";

    static String quote(String json) {
        return "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    String gate100m(String code) {
        if (code == null || !codes.contains(code)) {
            return "{\"retcode\":\"991\",\"detcode\":\"0\",\"detailMessage\":\"Unknown access code\"}";
        }
        Map<String, String> c = new HashMap<>();
        c.put("retcode", "100");
        c.put("RoomId", "room-" + code);
        c.put("Guid", "guid-" + code);
        c.put("AgentId", "agent-" + code);
        c.put("UsrId", "user-" + code);
        c.put("ViewerID", "viewer-" + code);
        c.put("ViewerName", "Agent " + code);
        c.put("ProductKey", "RCALL");
        c.put("ApplicationType", "1");
        c.put("ctrlcode", "1");
        String host = address.getHostAddress(), port = String.valueOf(relay.getLocalPort());
        c.put("VhubAddr", host);
        c.put("VhubIP", host);
        c.put("VhubPort", port);
        c.put("ViewerAddr", host);
        c.put("ViewerIP", host);
        c.put("ViewerPort", port);
        c.put("SessionSVR", host);
        c.put("SessionPort", port);
        c.put("UpdateSVR", host);
        c.put("UpdatePort", "0");
        c.put("UpdateServerPort", "0");
        c.put("UpdateSvrPort", "0");
        for (String k : new String[]{"URL_ConnectPage", "URL_ReconnectPage", "Url_Endmsg", "EndlinkURL", "Url_CloseSession", "Url_CustomChat"}) {
            c.put(k, "");
        }
        c.put("Url_Survey", "SupportApp/survey?guid=guid-" + code);
        c.put("RealSSL", "0");
        c.put("LogCollect", "0");
        c.put("ConfigFunction", String.valueOf(0x1000000000L)); // the viewer takes control info: screen lock available
        c.put("ConfigOption", "0");
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : c.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
        }
        return json.append('}').toString();
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    void acceptLoop() {
        while (!relay.isClosed()) {
            try {
                Socket socket = relay.accept();
                Thread t = new Thread(() -> serve(socket), "relay-channel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            int channel = in.readInt();
            byte[] command = new byte[in.readInt()];
            in.readFully(command);
            String query = new String(command, StandardCharsets.UTF_8);
            boolean refused = refuseRelay || codes.stream().noneMatch(code -> query.contains("room-" + code));
            if (!refused) { // recorded before the answer, so a connected app finds its session here
                sessions.add(channel + " " + query);
                sockets.add(socket);
                channels.put(channel, out);
            }
            out.writeInt(refused ? 1 : 0);
            out.flush();
            if (refused) return;
            while (true) {
                int type = in.readUnsignedByte();
                byte[] rest = new byte[in.readInt()];
                in.readFully(rest);
                byte[] data = rest.length > 5 ? java.util.Arrays.copyOfRange(rest, 5, rest.length) : new byte[0];
                received.add(new Frame(channel, type, rest[0] & 0xFF, data));
                if (channel == DATA_CHANNEL && type == FTP && (rest[0] == AGREED || rest[0] == REFUSED) && offered != null) {
                    if (rest[0] == AGREED) {
                        send(DATA_CHANNEL, FTP, FILE_DATA, offered);
                        send(DATA_CHANNEL, FTP, FILE_END, new byte[0]);
                    }
                    offered = null;
                }
            }
        } catch (IOException ignored) {
        }
    }

    public void send(int channel, int type, int id, byte[] data) throws IOException {
        DataOutputStream out = channels.get(channel);
        ByteBuffer frame = ByteBuffer.allocate(10 + data.length).put((byte) type).putInt(5 + data.length)
                .put((byte) id).putInt(data.length).put(data);
        synchronized (out) {
            out.write(frame.array());
            out.flush();
        }
    }

    static byte[] utf16(String text) {
        return (text + "\0").getBytes(StandardCharsets.UTF_16LE);
    }

    public void sendChat(String line) throws IOException {
        send(CONTROL_CHANNEL, CHAT, 1, utf16(line));
    }

    /** An AgentService "type", e.g. "browser&/example.org", "chat", "home". */
    public void sendAgentCommand(String type) throws IOException {
        send(CONTROL_CHANNEL, AGENT, 1, utf16(type));
    }

    public void sendLockRequest() throws IOException {
        send(CONTROL_CHANNEL, LOCK, LOCK_REQUEST, new byte[0]);
    }

    /** The viewer asks the user to show the screen again. */
    public void sendUnlockRequest() throws IOException {
        send(CONTROL_CHANNEL, LOCK, UNLOCK_REQUEST, new byte[0]);
    }

    /**
     * A file for the app, as the viewer sends it on the data channel: its record; its content and its
     * end once the user agrees (answer 52).
     */
    public void sendFile(String folder, String name, byte[] content) throws IOException {
        byte[] dir = folder.getBytes(StandardCharsets.UTF_16LE), file = name.getBytes(StandardCharsets.UTF_16LE);
        ByteBuffer record = ByteBuffer.allocate(24 + dir.length + file.length).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .putInt(dir.length).put(dir).putInt(content.length).putInt(0).putInt(0).putInt(0).putInt(0x20).put(file);
        offered = content;
        send(DATA_CHANNEL, FTP, FILE_INFO, record.array());
    }

    /** The viewer fetches a device file (FETCH) or deletes device files (DELETE, "path;path"). */
    public void sendFileRequest(int id, String paths) throws IOException {
        send(DATA_CHANNEL, FTP, id, utf16(paths));
    }

    /** A device-info or kill request (ProcessMonitor's ids); a log request takes the log type and length mode and a logcat command. */
    public void sendInfoRequest(int id, String text) throws IOException {
        send(DATA_CHANNEL, INFO, id, id == LOG ? ByteBuffer.allocate(8 + 2 * text.length()).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .putInt(0).putInt(text.isEmpty() ? 0 : 9).put(text.getBytes(StandardCharsets.UTF_16LE)).array() : utf16(text));
    }

    /** Publishes a message on a topic of the push server. */
    void publish(String topic, String json) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)).build(), "standin");
    }

    static String deviceKey(Map<String, String> byKey, String value) {
        return byKey.entrySet().stream().filter(e -> e.getValue().equals(value)).map(Map.Entry::getKey).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("not handed out: " + value));
    }

    /**
     * The viewer enters a reverse code the app shows: the code is used up, a session access code is
     * made for it and sent to the device waiting on that code. Returns the access code.
     */
    public String connectReverse(String reverseCode) {
        String key = deviceKey(reverseCodes, reverseCode), code = String.format("%06d", random.nextInt(1_000_000));
        reverseCodes.remove(key);
        codes.add(code);
        publish("SERVICES/RC/" + key + "/REVERSE_SUPPORT",
                "{\"action\":\"REVERSE_ZVIEWER_WAIT_CONNECT_OK\",\"body\":{\"accessCode\":\"" + code + "\"}}");
        return code;
    }

    /** The support centre registers the device that shows this device number. */
    public void confirmRegistration(String deviceNo) {
        String key = deviceKey(deviceNumbers, deviceNo);
        registered.add(key);
        publish("SERVICES/RC/" + key + "/REVERSE_DEVICE", "{\"action\":\"REVERSE_DEVICE_NUMBER_REGISTER_OK\"}");
    }

    /** Closes every relay socket, as a network drop would. */
    public void dropRelay() throws IOException {
        channels.clear();
        for (Socket s : sockets) s.close();
        sockets.clear();
    }

    public static void main(String[] args) throws Exception {
        SupportServer server = new SupportServer(InetAddress.getLoopbackAddress(), args).start(0, 0).startPush();
        System.out.println("auth and update server address: " + server.httpAddress() + " (codes " + server.codes
                + "), push server " + server.pushAddress() + " (key store " + server.trustStore() + ")");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("quit"); ) {
            if (line.startsWith("chat ")) server.sendChat(line.substring(5));
            else if (line.startsWith("agent ")) server.sendAgentCommand(line.substring(6));
            else if (line.equals("lock")) server.sendLockRequest();
            else if (line.equals("unlock")) server.sendUnlockRequest();
            else if (line.equals("drop")) server.dropRelay();
            else if (line.startsWith("reverse ")) System.out.println("access code " + server.connectReverse(line.substring(8)));
            else if (line.startsWith("register ")) server.confirmRegistration(line.substring(9));
            else if (line.startsWith("fetch ")) server.sendFileRequest(FETCH, line.substring(6));
            else if (line.startsWith("delete ")) server.sendFileRequest(DELETE, line.substring(7));
            else if (line.startsWith("confirm ")) server.send(CONTROL_CHANNEL, 214, Integer.parseInt(line.substring(8)), new byte[0]); // 7, 11 or 12
            else if (line.startsWith("info ")) {
                String[] request = (line.substring(5) + " ").split(" ", 2);
                server.sendInfoRequest(Integer.parseInt(request[0]), request[1].trim());
            } else if (line.startsWith("kill ")) {
                String target = line.substring(5);
                server.sendInfoRequest(target.matches("2[678]") ? Integer.parseInt(target) : KILL, target);
            } else if (line.startsWith("laser ")) { // the pointer on at X Y (204/4, 204/5: x, y, state 1)
                String[] xy = line.substring(6).split(" ");
                server.send(DATA_CHANNEL, 204, 4, new byte[0]);
                server.send(DATA_CHANNEL, 204, 5, ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                        .putInt(Integer.parseInt(xy[0])).putInt(Integer.parseInt(xy[1])).putInt(1).array());
            } else if (line.startsWith("pen ")) // the user's drawing: 204/8 on, 9 off, 10 undo, 11 redo
                server.send(DATA_CHANNEL, 204, 8 + List.of("on", "off", "undo", "redo").indexOf(line.substring(4)), new byte[0]);
            else if (line.startsWith("file ")) {
                java.io.File f = new java.io.File(line.substring(5));
                server.sendFile("", f.getName(), java.nio.file.Files.readAllBytes(f.toPath()));
            }
            for (Frame f; (f = server.received.poll()) != null; ) System.out.println("app sent " + f);
        }
        server.stop();
    }
}
