/*
 * Sends the stored flag into the channel once and leaves the channel open.
 */
package app.voice

import kotlinx.coroutines.channels.SendChannel

class SetFlagJob(
    private val scope: SendChannel<Boolean>,
    private val flag: Boolean
) {

    suspend fun run() {
        scope.send(flag)
    }
}
