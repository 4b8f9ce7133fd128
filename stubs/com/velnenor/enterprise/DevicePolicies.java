// Stand-in for the Sony enterprise SDK's DevicePolicies (the vendor SDK can't be had); only the members the app calls.
package com.velnenor.enterprise;

import android.content.ComponentName;
import android.content.Context;

public class DevicePolicies {
    private final Context context;

    public DevicePolicies(Context context) {
        this.context = context;
    }

    /** Drops the policies set on behalf of the given admin; without the vendor service there are none. */
    public void releasePolicies(ComponentName admin) {
    }
}
