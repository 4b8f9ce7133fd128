/*
 * Turns a JSON reply holding result, error and a nested body object with fileUrl into this
 * object's public fields, and sets status to one of the three STATUS codes. parse fills and
 * returns the same instance, so it can be chained straight after the constructor.
 */
package app.data;

import download.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse {
    public static int STATUS_JSON_ERROR = 1;
    public static int STATUS_NO_BODY = 2;
    public static int STATUS_SUCCESS = 0;
    public String error;
    public String fileUrl;
    public int status;
    public boolean result;

    public String getError() {
        return this.error;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean getResult() {
        return this.result;
    }

    /**
     * Keys are read in order: result and error are stored before body is read. So when body or
     * fileUrl is missing or has the wrong type, the JSONException path reports STATUS_JSON_ERROR
     * while those two fields keep their new values. fileUrl is never cleared, so a repeated call
     * on one instance can keep an old URL.
     */
    public ServerResponse parse(String str) {
        try {
            JSONObject json = new JSONObject(str);
            this.result = json.getBoolean("result");
            this.error = json.getString("error");
            JSONObject body = json.getJSONObject("body");
            if (body == null) {
                this.status = STATUS_NO_BODY;
                return this;
            }
            this.fileUrl = body.getString("fileUrl");
        } catch (JSONException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
            this.status = STATUS_JSON_ERROR;
            return this;
        }
        this.status = STATUS_SUCCESS;
        return this;
    }
}
