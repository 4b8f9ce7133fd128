/*
 * Declares a single fetch that maps a String to a k0_2 of EventSaveData; RemoteQueryApi has the
 * same signature.
 */
package network.api;

import app.core.EventSaveData;

import vg.k0_2;

public interface QueryService {
    @ql.l_2
    k0_2<EventSaveData> fetch(@ql.l_2 String str);
}
