package com.raltetix.rs.fragment

import com.raltetix.rs.viewmodel.fragment.f0_2

import d4.g_2

import kotlin.r2_2

class ChatNotifyObserver(
    private val viewModel: f0_2
): g_2<r2_2> {

    /**
     * Passes r2_2.a on each emission, whatever value was received.
     */
    override fun accept(t: r2_2) {
        viewModel.u0().i(r2_2.a)
    }
}
