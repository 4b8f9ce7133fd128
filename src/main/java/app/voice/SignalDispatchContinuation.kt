/*
 * Chooses a fetcher by SDP type. OFFER loads the offer handler, and every other type loads the
 * answer handler.
 */
package app.voice

class SignalDispatchContinuation(
        private val offerHandler: Fetcher,
        private val answerHandler: Fetcher
    ) {
        suspend operator fun invoke(type: SdpType) {
            if (type == SdpType.OFFER) {
                offerHandler.load()
            } else {
                answerHandler.load()
            }
        }
    }
