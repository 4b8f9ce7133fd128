/*
 * Keeps a Context and resolves string resource ids into text through it.
 */
package le

import android.content.Context

open class ContextHolder(val context: Context) {
    fun getText2(id: Int): CharSequence {
        return context.getText(id)
    }
}
