package app.control

/** A source of the viewer's pointer events, delivered to the listeners set on it. */
interface InputSource {
    fun setListener(listener: ChannelListener)

    fun clearListeners()
}
