package app.util2

import android.os.Handler

/**
 * Runs named tasks one after another on [handler]: the next starts once the running one calls
 * [Completion.finish]. [onStart] runs when the queue starts working, [onStop] when it empties.
 */
class AsyncTaskSerializer(
    private val handler: Handler,
    private val onStart: () -> Unit,
    private val onStop: () -> Unit
) {
    inner class Completion internal constructor(val name: String) {
        private var finished = false

        fun finish() {
            handler.post {
                if (finished || running !== this) return@post
                finished = true
                running = null
                runNext()
            }
        }
    }

    private val queue = ArrayDeque<Pair<String, (Completion) -> Unit>>()
    private var running: Completion? = null

    fun enqueue(name: String, task: (Completion) -> Unit) {
        handler.post {
            queue.addLast(name to task)
            if (running == null) {
                onStart()
                runNext()
            }
        }
    }

    /** Drops the tasks not yet started, on the handler's thread. */
    fun cancelAllLater() {
        handler.post { queue.clear() }
    }

    private fun runNext() {
        val (name, task) = queue.removeFirstOrNull() ?: return onStop()
        val completion = Completion(name)
        running = completion
        task(completion)
    }
}
