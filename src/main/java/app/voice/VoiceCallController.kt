package app.voice

import app.api.VoiceChatCallback
import app.api.VoiceChatUser
import app.response.VoiceChatResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

class VoiceCallController(
    private val callback: VoiceChatCallback,
    private val logger: VoiceLogger
) : VoiceEvent, VoiceChatUser {


    val requests = MutableSharedFlow<Unit>()

    val responses = MutableSharedFlow<VoiceChatResponse>()

    private val active = MutableStateFlow(false)


    override fun isActive() = active.value


    /**
     * runBlocking holds the caller until every subscriber accepts the value; with no subscribers
     * it is dropped.
     */
    override fun request() {
        runBlocking {
            requests.emit(Unit)
        }
    }

    /**
     * Same blocking emit as request(); Stop is lost if nothing collects responses.
     */
    override fun stop() {
        runBlocking {
            responses.emit(VoiceChatResponse.Stop)
        }
    }

    fun requestFromUser(): VoiceChatResponse {

        logger.info("request to user")

        val result = callback.request()

        logger.info("request: $result.")

        return result
    }

}
