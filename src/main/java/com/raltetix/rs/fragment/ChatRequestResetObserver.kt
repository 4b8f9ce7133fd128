package com.raltetix.rs.fragment

import app.mivaria.ChatViewModel

import io.reactivex.functions.Consumer



class ChatRequestResetObserver(
    private val viewModel: ChatViewModel
): Consumer<Unit> {

    /**
     * The received value is ignored; each emission passes false to menuVisible.
     */
    override fun accept(t: Unit) {
        viewModel.menuVisible.onNext(false)
    }
}
