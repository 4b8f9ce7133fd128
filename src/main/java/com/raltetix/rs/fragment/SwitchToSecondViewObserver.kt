package com.raltetix.rs.fragment

import android.view.View

import d4.g_2

import kotlin.b0_2

class SwitchToSecondViewObserver(
    private val first: b0_2<View>,
    private val second: b0_2<View>
): g_2<Boolean> {
    /**
     * Runs for both true and false. GONE rather than INVISIBLE, so first takes no layout space.
     */
    override fun accept(t: Boolean) {
        first.value.visibility = View.GONE
        second.value.visibility = View.VISIBLE
    }
}
