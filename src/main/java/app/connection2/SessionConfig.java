package app.connection2;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The relay session settings GateInfo collects from the server config. build() turns them into
 * the session query handed to the engine: "key=value&" for every key, so each value (ReconnectManager
 * rewrites viewerGUID, roomID and vHubAddress) is ended by "&".
 */
public class SessionConfig {
    public boolean isReconnect, isRecording, uninstall, privacy, afterAgree, localRecordClient, secureScreenPrevent;
    public boolean useSsl, clear, isReverse, isMobile, serverRecord, peerToPeer, lollipopOrHigher;
    public int ctrlCode, vhubPort, productType, viewerPort, transferCount, uploadCount, hide, connectType;
    public int updateSvrPort, retryCount, sslMode;
    public String sessionNote, viewerId, guid, vhubAddress, vhubIp, roomId, viewerName, viewerAddress, viewerIp;
    public String endMessageUrl, endlinkUrl, closeSessionUrl, customChatUrl, connectPageUrl, reconnectPageUrl;
    public String voiceOption, updateSvrAddr, updateSvrDir;

    public Query query;

    public void build() {
        Query q = new Query();
        q.put("viewerGUID", guid);
        q.put("roomID", roomId);
        q.put("vHubAddress", vhubAddress != null && !vhubAddress.isEmpty() ? vhubAddress : vhubIp);
        q.put("vHubPort", vhubPort);
        q.put("viewerID", viewerId);
        q.put("viewerName", viewerName);
        q.put("viewerAddress", viewerAddress);
        q.put("viewerIP", viewerIp);
        q.put("viewerPort", viewerPort);
        q.put("productType", productType);
        q.put("ctrlCode", ctrlCode);
        q.put("connectType", connectType);
        q.put("reconnect", isReconnect);
        q.put("recording", isRecording);
        q.put("serverRecord", serverRecord);
        q.put("localRecordClient", localRecordClient);
        q.put("uninstall", uninstall);
        q.put("privacy", privacy);
        q.put("afterAgree", afterAgree);
        q.put("secureScreenPrevent", secureScreenPrevent);
        q.put("sessionNote", sessionNote);
        q.put("transferCount", transferCount);
        q.put("uploadCount", uploadCount);
        q.put("hide", hide);
        q.put("voiceOption", voiceOption);
        q.put("useSSL", useSsl);
        q.put("sslMode", sslMode);
        q.put("peerToPeer", peerToPeer);
        q.put("clear", clear);
        q.put("updateSvrAddr", updateSvrAddr);
        q.put("updateSvrPort", updateSvrPort);
        q.put("updateSvrDir", updateSvrDir);
        q.put("retryCount", retryCount);
        q.put("reverse", isReverse);
        q.put("mobile", isMobile);
        q.put("lollipop", lollipopOrHigher);
        q.put("endMessageUrl", endMessageUrl);
        q.put("endlinkUrl", endlinkUrl);
        q.put("closeSessionUrl", closeSessionUrl);
        q.put("customChatUrl", customChatUrl);
        q.put("connectPageUrl", connectPageUrl);
        q.put("reconnectPageUrl", reconnectPageUrl);
        query = q;
    }

    public static class Query {
        public final Map<String, String> values = new LinkedHashMap<>();

        public void put(String key, Object value) {
            values.put(key, value == null ? "" : String.valueOf(value));
        }

        /** Values are URL-encoded; an absent value is empty. */
        public String encode() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : values.entrySet()) {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            return sb.toString();
        }

        /** The value of key in an encoded query, or null. */
        public static String valueOf(String query, String key) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }
}
