package com.raltetix.rs.fragment

import android.widget.EditText

import androidx.lifecycle.q_2

import d4.g_2

class FocusRequestObserver(
    private val text: EditText
): g_2<q_2.b_2> {
    /**
     * Focus is requested on every emission; the received value is not examined.
     */
    override fun accept(t: q_2.b_2) {
        text.requestFocus()
    }
}
