/*
 * Defers reading selectText until invoked; a null source throws.
 */
package app.mivaria

import app.core.TermsQuery

class ValueThunk(private val source: TermsQuery.Language?) : () -> Any? {
    override fun invoke(): Any? = source!!.selectText
}
