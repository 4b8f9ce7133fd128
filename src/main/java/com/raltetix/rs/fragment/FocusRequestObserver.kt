/*
 * Requests focus for the text field on every lifecycle event received, whatever the event type.
 */
package com.raltetix.rs.fragment

import android.widget.EditText

import androidx.lifecycle.Lifecycle

import io.reactivex.functions.Consumer

class FocusRequestObserver(
    private val text: EditText
): Consumer<Lifecycle.Event> {
    override fun accept(t: Lifecycle.Event) {
        text.requestFocus()
    }
}
