/*
 * Bridges the device user's call controls into flows. request and stop push events into shared
 * flows, isActive reads a state flow, and requestFromUser asks the callback synchronously.
 * callEvents merges start, request and response events.
 */
package app.voice

import callback.VoiceChatCallback
import domain.VoiceChatUser
import app.response.VoiceChatResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.runBlocking

class VoiceCallController(
    val callback: VoiceChatCallback,
    private val logger: VoiceLogger
) : VoiceChatUser {


    val requests = MutableSharedFlow<Unit>()

    val responses = MutableSharedFlow<VoiceChatResponse>()

    val active = MutableStateFlow(false)

    val startEvents = MutableSharedFlow<Unit>()

    /** The device user's start, request and hang-up events. */
    val callEvents: Flow<Any> = merge(startEvents, requests, responses)


    override fun isActive() = active.value


    override fun request() {
        // runBlocking blocks the calling thread until emit returns. With no replay or buffer, emit
        // waits for every current subscriber, and returns at once if there are none.
        runBlocking {
            requests.emit(Unit)
        }
    }

    override fun stop() {
        runBlocking {
            responses.emit(VoiceChatResponse.Stop)
        }
    }

    fun requestFromUser(): VoiceChatResponse {

        logger.info("request to user")

        // The callback's answer is returned unchanged. It is logged between two info lines, so a
        // callback that never returns leaves only the first line.
        val result = callback.request()

        logger.info("request: $result.")

        return result
    }

}
