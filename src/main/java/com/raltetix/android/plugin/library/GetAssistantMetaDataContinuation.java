/*
 * Holds the resume state for the suspending getAssistantMetaData call of RsAccessibilityManager:
 * invokeSuspend stores the value it is resumed with, sets the top bit of label, and calls back
 * into the manager's accessor with this object.
 */
package com.raltetix.android.plugin.library;

import ql.l_2;
import ql.m_2;

import zi.d_2;

/* compiled from: RsAccessibilityManager.kt */
@zi.f_2(c = "com.raltetix.android.plugin.library.RsAccessibilityManager", f = "RsAccessibilityManager.kt", i = {}, l = 312, m = "getAssistantMetaData", n = {}, s = {})
final class GetAssistantMetaDataContinuation extends d_2 {
    Object result;
    final RsAccessibilityManager manager;
    int label;

    public GetAssistantMetaDataContinuation(RsAccessibilityManager rsAccessibilityManager, wi.f_2<? super GetAssistantMetaDataContinuation> continuation) {
        super((wi.f_2) continuation);
        this.manager = rsAccessibilityManager;
    }

    @Override
    @m_2
    public final Object invokeSuspend(@l_2 Object value) {
        this.result = value;
        // Sign bit marks that the suspended call is being resumed
        this.label |= Integer.MIN_VALUE;
        // The second argument is passed as null and this object is passed as the continuation, so
        // the manager gets its saved state back.
        return RsAccessibilityManager._access$getAssistantMetaData(this.manager, null, this);
    }
}
