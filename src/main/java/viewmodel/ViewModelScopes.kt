package viewmodel

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

const val JOB_KEY = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY"

fun CoroutineScope.fromScope(): ViewModelCoroutineScope = ViewModelCoroutineScope(this)

/**
 * Main.immediate can be unavailable (no Android main looper, as in plain JVM tests), so fall back
 * to an empty context.
 */
fun createViewModelScope(): ViewModelCoroutineScope {
    val job =
        try {
            Dispatchers.Main.immediate
        } catch (e: NotImplementedError) {
            EmptyCoroutineContext
        } catch (e: IllegalStateException) {
            EmptyCoroutineContext
        }
    // SupervisorJob keeps one failing child from cancelling its siblings.
    return ViewModelCoroutineScope(job + SupervisorJob())
}
