/*
 * Ignores the Boolean's value: each emission makes the first view GONE and the second VISIBLE,
 * with both lazy views resolved at that point.
 */
package com.raltetix.rs.fragment

import android.view.View

import io.reactivex.functions.Consumer



class SwitchToSecondViewObserver(
    private val first: Lazy<View>,
    private val second: Lazy<View>
): Consumer<Boolean> {
    override fun accept(t: Boolean) {
        first.value.visibility = View.GONE
        second.value.visibility = View.VISIBLE
    }
}
