/*
 * Sets the button's enabled state to each emitted Boolean: true enables it, false disables it.
 */
package com.raltetix.rs.fragment

import android.widget.Button

import io.reactivex.functions.Consumer

class EnabledObserver(
    private val button: Button
): Consumer<Boolean> {
    override fun accept(t: Boolean) {
        button.isEnabled = t
    }

}
