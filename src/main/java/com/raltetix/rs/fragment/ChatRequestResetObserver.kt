package com.raltetix.rs.fragment

import com.raltetix.rs.viewmodel.fragment.f0_2

import d4.g_2

import kotlin.r2_2

class ChatRequestResetObserver(
    private val viewModel: f0_2
): g_2<r2_2> {

    /**
     * The received value is ignored; each emission passes false to m0().
     */
    override fun accept(t: r2_2) {
        viewModel.m0().i(false)
    }
}
