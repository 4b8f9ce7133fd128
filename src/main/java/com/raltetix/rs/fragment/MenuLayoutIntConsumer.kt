/*
 * Passes each emitted Int unchanged to the menu container's setVisibilityWithAnimation.
 */
package com.raltetix.rs.fragment

import com.raltetix.rs.view.MenuLayoutContainer

import io.reactivex.functions.Consumer

class MenuLayoutIntConsumer(
    private val container: MenuLayoutContainer
): Consumer<Int> {
    override fun accept(t: Int) {
        container.setVisibilityWithAnimation(t)
    }
}
