package app.coroutines

internal open class ListHead : ListNode() {
    override val isRemoved get() = false
    override val isRemoveAllowed: Boolean get() = failRemoveHead()
    override val nextNonRemoved get() = null

    // Runs block on every node after the head that is a T.
    inline fun <reified T : ListNode> withNext(block: T.() -> Unit) {
        // The list is circular: the walk stops on coming back round to the head, and an empty head
        // links to itself.
        var cur = nextNode as ListNode
        while (cur != this) {
            if (cur is T) cur.block()
            cur = cur.nextNode as ListNode
        }
    }
    val isEmpty get() = nextNode === this
    fun failRemoveHead(): Nothing = throw IllegalStateException("head cannot be removed")
}
