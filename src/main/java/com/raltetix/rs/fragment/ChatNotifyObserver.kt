package com.raltetix.rs.fragment

import app.mivaria.ChatViewModel

import io.reactivex.functions.Consumer



class ChatNotifyObserver(
    private val viewModel: ChatViewModel
): Consumer<Unit> {

    /**
     * Passes Unit on each emission, whatever value was received.
     */
    override fun accept(t: Unit) {
        viewModel.sendClicks.onNext(Unit)
    }
}
