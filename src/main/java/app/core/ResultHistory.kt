package app.core

/**
 * The last keys typed on the access-code screen (digits, -1 for delete, pushEnd() for OK), to spot
 * the hidden sequence that opens the gateway settings: delete ten times, 0 0 3 9 0 0, OK.
 */
class ResultHistory {
    private val keys = ArrayList<Int>()

    fun push(key: Int) {
        keys.add(key)
        if (keys.size > TEMPLATE.size) keys.removeAt(0)
    }

    fun pushEnd() = push(END)

    fun clear() = keys.clear()

    fun matchesTemplate() = keys == TEMPLATE

    private companion object {
        const val END = -2
        val TEMPLATE = List(10) { -1 } + listOf(0, 0, 3, 9, 0, 0, END)
    }
}
