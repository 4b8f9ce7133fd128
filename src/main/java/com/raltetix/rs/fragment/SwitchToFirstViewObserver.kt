package com.raltetix.rs.fragment

import android.view.View

import d4.g_2

import kotlin.b0_2

class SwitchToFirstViewObserver(
    private val first: b0_2<View>,
    private val second: b0_2<View>
): g_2<Boolean> {
    /**
     * Runs for both true and false. GONE means second releases its layout space.
     */
    override fun accept(t: Boolean) {
        first.value.visibility = View.VISIBLE
        second.value.visibility = View.GONE
    }
}
