/*
 * Wraps a VDThread built from the caller's display and input callbacks; update starts capture,
 * destroyDisplay invokes the thread's current destroy callback, and close closes the thread.
 */
package app.media

import android.content.Context
import android.view.Surface
import com.raltetix.commons.capture.vd.VDThread

class VdDisplay(
  context: Context,
  createDisplay: (Int, Int, Surface) -> Unit,
  resizeDisplay: (Int, Int, Surface) -> Unit,
  destroyDisplay: () -> Unit,
  mapInput: (Input) -> Input,
  onReadDisplay: (Output) -> Unit
) {

  val thread = VDThread(
    context,
    createDisplay,
    resizeDisplay,
    destroyDisplay,
    mapInput,
    onReadDisplay
  )

  fun update() {
    thread.startCapture()
  }

  fun destroyDisplay() {
    thread.currentDestroyDisplay.invoke()
  }

  fun close() {
    thread.close()
  }
}
