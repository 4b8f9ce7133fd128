/*
 * Builds the JSON object that describes a device: a fixed platform value "2" plus the given device
 * id. If building fails, it logs the error and returns null.
 */
package app.json;

import download.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParams
{
    public JSONObject buildDeviceJson(String deviceId)
    {
        JSONObject json = null;

        try {

            json = new JSONObject();
            json.put("appPlatform", "2");
            json.put("deviceId", deviceId);

        } catch (JSONException e) {

            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
            return null;
        }

        return json;
    }
}
