package com.raltetix.rs.engine.window;

import com.raltetix.rs.model.WindowInfo;
import com.raltetix.rs.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.connection2.GateInfo;

/**
 * The service counters ("windows") of the counter-booking mode and their waiting state, as the
 * auth server's window list page reports them ({"retcode":"100","windows":[{name, waitTime, ...}]}).
 */
public final class WindowListManager {
    static final String WINDOW_LIST_PAGE = "SupportApp/window_list";
    private static final WindowListManager INSTANCE = new WindowListManager();

    private volatile WindowInfo[] windows = new WindowInfo[0];

    private WindowListManager() {
    }

    public static WindowListManager getInstance() {
        return INSTANCE;
    }

    public WindowInfo[] getWindowList() {
        return windows;
    }

    /** Loads the list again off the main thread (screens call this on resume). */
    public void refreshState() {
        new Thread(this::load, "WindowList").start();
    }

    /** Loads the list and each counter's state; false (and the last list kept) when the server fails. */
    public boolean load() {
        JSONObject reply = GateInfo.getInstance().fetchJsonObject(WINDOW_LIST_PAGE);
        if (reply == null) {
            Logger.w(Logger.TAG, "window list not available");
            return false;
        }
        try {
            JSONArray list = reply.getJSONArray("windows");
            WindowInfo[] loaded = new WindowInfo[list.length()];
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                WindowInfo info = new WindowInfo();
                info.name = item.getString("name");
                info.waitTime = item.optInt("waitTime");
                info.extraWaitTime = item.optInt("extraWaitTime");
                info.reservationPossible = item.optInt("reservationPossible");
                info.resultAvailable = item.optInt("resultAvailable");
                info.waitingCount = item.optInt("waitingCount");
                info.waitingTime = item.optInt("waitingTime");
                JSONArray dates = item.optJSONArray("bookingDates");
                info.bookingDates = new WindowInfo.BookingDate[dates == null ? 0 : dates.length()];
                for (int d = 0; d < info.bookingDates.length; d++) {
                    JSONObject date = dates.getJSONObject(d);
                    info.bookingDates[d] = new WindowInfo.BookingDate();
                    info.bookingDates[d].date = date.getString("date");
                    JSONArray times = date.getJSONArray("times");
                    info.bookingDates[d].times = new String[times.length()];
                    for (int t = 0; t < times.length(); t++) {
                        info.bookingDates[d].times[t] = times.getString(t);
                    }
                }
                loaded[i] = info;
            }
            windows = loaded;
            return true;
        } catch (JSONException e) {
            Logger.e(Logger.TAG, "window list :: " + e);
            return false;
        }
    }
}
