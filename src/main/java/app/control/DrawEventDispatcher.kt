/*
 * Keeps shared modifier-key bits and a press counter for key codes, and passes pointer events to
 * registered listeners on new threads. Listeners sit in a copy-on-write list, so each notify loop
 * walks a snapshot that registering or clearing from other threads does not disturb. The modifier
 * bits and the counter live in the companion object, so every instance reads and writes the same
 * two values.
 */
package app.control

import android.view.KeyEvent
import java.util.concurrent.CopyOnWriteArrayList

abstract class DrawEventDispatcher : InputSource {

    private val listeners = CopyOnWriteArrayList<ChannelListener>()

    /**
     * A listener that is already present by equals is not added again, so it is notified once per
     * event.
     */
    override fun setListener(listener: ChannelListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun clearListeners() {
        listeners.clear()
    }

    /**
     * Key codes in the isControlKey set return 0 and leave the bits alone. The three left modifier
     * keys set their bits when rpAction is 0 and clear them otherwise. Any other key returns the
     * current bits unchanged. Example: ALT down gives 18, then SHIFT down gives 83, then ALT up
     * gives 65.
     */
    fun updateModifierState(rpAction: Int, keyCode: Int): Int {
        if (isControlKey(keyCode)) {
            return 0
        }

        when (keyCode) {
            KeyEvent.KEYCODE_ALT_LEFT -> {
                modifierState = if (rpAction == 0) modifierState or 18 else modifierState and 18.inv()
            }
            KeyEvent.KEYCODE_SHIFT_LEFT -> {
                modifierState = if (rpAction == 0) modifierState or 65 else modifierState and 65.inv()
            }
            KeyEvent.KEYCODE_CTRL_LEFT -> {
                modifierState = if (rpAction == 0) modifierState or 12288 else modifierState and 12288.inv()
            }
        }

        return modifierState
    }

    /**
     * Counts repeated downs of a control key. Starting from the reset value -1, successive downs
     * return 0, 1, 2 and so on. Any other action returns 0 and resets the counter to -1. Codes
     * outside the control set return 0 and leave the counter as it is.
     */
    fun nextSequence(rpAction: Int, rpState: Int): Int {
        if (isControlKey(rpState)) {
            return if (rpAction == 0) ++sequence else 0.also { sequence = -1 }
        }
        return 0
    }

    fun isControlKey(rpState: Int): Boolean {
        return rpState == 3 || rpState == 84 || rpState == 82 || rpState == 6 || rpState == 4 || rpState == 26 || rpState == 187
    }

    // Each listener is notified on its own thread.
    fun notifyTouchEnd(pathX: Int, pathY: Int, keyCode: Int) {
        for (listener in listeners) {
            Thread { listener.onPointerUp(pathX, pathY, keyCode) }.start()
        }
    }

    /**
     * Hands all five values unchanged to each listener's onPointerMove.
     */
    fun notifySelection(keyCode: Int, modifierState: Int, widthValue: Int, heightValue: Int, x: Int) {
        for (listener in listeners) {
            Thread { listener.onPointerMove(keyCode, modifierState, widthValue, heightValue, x) }.start()
        }
    }

    fun notifyTouchStart(pathX: Int, pathY: Int, keyCode: Int) {
        for (listener in listeners) {
            Thread { listener.onPointerDown(pathX, pathY, keyCode) }.start()
        }
    }

    /**
     * Delivers the position and key code to each listener's onPointerCancel.
     */
    fun notifyTouchMove(pathX: Int, pathY: Int, keyCode: Int) {
        for (listener in listeners) {
            Thread { listener.onPointerCancel(pathX, pathY, keyCode) }.start()
        }
    }

    interface DrawEventListener {
        fun onTouchEnd(pathX: Int, pathY: Int, keyCode: Int)

        fun onTouchMove(pathX: Int, pathY: Int, keyCode: Int)

        fun onSelectionEnd(keyCode: Int, modifierState: Int, widthValue: Int, heightValue: Int, x: Int)

        fun onSelectionStart(keyCode: Int, modifierState: Int, widthValue: Int, heightValue: Int, x: Int)
    }

    companion object {
        /**
         * Starts at -1, so the first down of a control key returns 0.
         */
        private var sequence = -1
        private var modifierState = 0
    }

}
