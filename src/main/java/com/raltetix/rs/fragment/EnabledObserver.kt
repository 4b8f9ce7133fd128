package com.raltetix.rs.fragment

import android.widget.Button

import d4.g_2

class EnabledObserver(
    private val button: Button
): g_2<Boolean> {
    /**
     * Mirrors each value, so false keeps the button disabled until true arrives.
     */
    override fun accept(t: Boolean) {
        button.isEnabled = t
    }

}
