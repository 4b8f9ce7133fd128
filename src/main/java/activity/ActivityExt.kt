package activity

import android.app.Activity
import android.content.Intent

/**
 * Updates the intent associated with the Activity by applying the provided block
 * to the current intent and starts an activity with it.
 *
 * @param block A lambda with the current intent provided as the first argument,
 *              allowing modification of the intent before starting it.
 *
 * Usage Example:
 * ```
 * updateIntent { intent ->
 *     intent.putExtra("key", "value")
 * }
 * ```
 */
inline fun Activity.updateIntent(crossinline block: (Intent) -> Unit) {
    // The Intent object passed to block is the one started, so block's changes reach the started
    // activity.
    val deepCopy = Intent(intent)
    block.invoke(deepCopy)
    startActivity(deepCopy)
}
