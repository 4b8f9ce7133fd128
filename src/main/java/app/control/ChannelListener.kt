package app.control

/** Receives the viewer's pointer events from an InputSource. */
interface ChannelListener {
    fun onPointerDown(x: Int, y: Int, keyCode: Int)

    fun onPointerUp(x: Int, y: Int, keyCode: Int)

    fun onPointerCancel(x: Int, y: Int, keyCode: Int)

    fun onPointerMove(keyCode: Int, modifierState: Int, width: Int, height: Int, x: Int)
}
