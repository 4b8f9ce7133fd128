/*
 * Listener that checkAgent passes to the service; it turns the reply into AgentClient.downloadLink
 * and then a ResultCallback. On the main looper it parses msg as JSON, takes INSTALL_LINK_KEY,
 * checks that the value parses as a URL and repairs a mangled agentKey parameter. A JSON or URL
 * failure leaves the link empty. The reply then goes on with fixed texts for codes 0, -103 and
 * -14.
 */
package agent;

import android.os.Handler;
import android.os.Looper;

import app.mdm.aidl.MdmMonitorListener;

import download.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadLinkCallback extends MdmMonitorListener.Stub {
    public final AgentClient client;
    public final MdmClient.ResultCallback callback;

    public DownloadLinkCallback(AgentClient client, MdmClient.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void notifyEvent(final int resultCode, final String msg) {
        if (this.callback != null) {
            // The link is only updated when callback is non-null, because parsing happens inside
            // the posted task.
            new Handler(Looper.getMainLooper()).post(() -> {
                String resultStr = msg;
                try {
                    JSONObject result = new JSONObject(resultStr);
                    AgentClient.setDownloadLink(this.client, result.getString(AgentClient.INSTALL_LINK_KEY));
                    DebugLog.debug("Received Agent Download Link : " + this.client.downloadLink);
                    // Used only for validation: the URL object is discarded, and a
                    // MalformedURLException jumps to the catch that empties the link.
                    new URL(this.client.downloadLink);
                    // The link may arrive with "=" mangled into the literal text "u003d"
                    if (this.client.downloadLink.contains("?agentKeyu003d")) {
                        DebugLog.error("Agent Download Link Change, Because [u003d] String Error");
                        AgentClient agentClient = this.client;
                        // Example: "...?agentKeyu003dK" becomes "...?agentKey=K".
                        agentClient.downloadLink = agentClient.downloadLink.replace("?agentKeyu003d", "?agentKey=");
                    }
                } catch (JSONException e) {
                    DebugLog.error("error : " + e.getMessage());
                    AgentClient.setDownloadLink(this.client, "");
                } catch (MalformedURLException e2) {
                    DebugLog.error("Agent Download Link Error (" + AgentClient.downloadLinkOf(this.client) + ") : " + e2.getMessage());
                    AgentClient agentClient2 = this.client;
                    agentClient2.downloadLink = "";
                }
                // resultStr still holds the raw msg for any code other than 0, -103 and -14.
                if (resultCode == 0) {
                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 에이전트 체크 성공)");
                    resultStr = "에이전트 체크 성공";
                } else if (resultCode == -103) {
                    DebugLog.debug("back (resultCode: ERR_MDM_AGENT_NOT_LAST_VERSION (-103), msg: MDM 최신 버전이 아님)");
                    resultStr = "MDM 최신 버전이 아님";
                } else if (resultCode == -14) {
                    DebugLog.debug("back (resultCode: ERR_MDM_FIND_HACKED_APP (-14), msg: MDM 위조/변조 되었음)");
                    resultStr = "MDM 위조/변조 되었음";
                }
                this.callback.onResult(resultCode, resultStr);
            });
        }
    }
}
