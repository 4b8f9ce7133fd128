package com.raltetix.rs.fragment

import com.raltetix.rs.view.MenuLayoutContainer

import d4.g_2

class MenuLayoutIntConsumer(
    private val container: MenuLayoutContainer
): g_2<Int> {
    /**
     * Every received value goes straight to the container, with no filtering.
     */
    override fun accept(t: Int) {
        container.l(t)
    }
}
