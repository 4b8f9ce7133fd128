/*
 * Pushes a fixed sequence of boolean flags into a producer channel whenever a broadcast arrives,
 * ignoring the intent's contents.
 */
package com.raltetix.android.remotecall.sdk.voice.errors

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.runBlocking

internal class VoiceStateReceiver(val resultFlags: Sequence<Boolean>, val scope: ProducerScope<Boolean>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        // Each flag is handed over while blocking the receiver thread.
        resultFlags.forEach {
            // The send call suspends while the channel is full, so onReceive returns only after
            // every flag has been accepted.
            runBlocking {
                scope.send(it)
            }
        }
    }
}
