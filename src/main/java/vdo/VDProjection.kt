/*
 * Runs a virtual display for screen capture, either through MediaProjection when Engine reports
 * support or through remoteCapture otherwise. Its private methods are handed to VdDisplay as
 * callbacks for creating, resizing and removing the display, mapping input and delivering frames.
 * The public start, finish and refresh calls drive VdDisplay. Companion flags hold process-wide
 * running and stopped status.
 */
package vdo

import android.content.Context
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.Surface
import androidx.annotation.RequiresApi
import app.device.EngineController
import app.floating.FloatingView
import app.log.Logger2
import app.media.Input
import app.media.Output
import app.media.VdDisplay
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rsperm.Engine
import com.raltetix.rsperm.RsPermService
import com.raltetix.vdo.ScreenCapturer

@RequiresApi(21)
class VDProjection(context: Context) {
    val context: Context
    val displayManager: DisplayManager
        get() = displayManagerHelper.value
    /**
     * The display service is looked up from the application context on first use.
     */
    private val displayManagerHelper =
        lazy { context.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }
    /**
     * Serves the non-projection path and also receives every output frame.
     */
    var remoteCapture: RsPermService? = null
    var orientation = 0
    /**
     * Must be set before display creation on the projection path, otherwise virtualDisplay stays
     * null. It is cleared on removal.
     */
    var mediaProjection: MediaProjection? = null
    private var state: VDState
    private var virtualDisplay: VirtualDisplay? = null
    private val capture: VdDisplay
    /**
     * Guards startCapture so capture.update runs only once until finishCapture.
     */
    private var started = false
    var displayFlags = ScreenCapturer.DISPLAY_FLAGS
    private val displayName = "RsupVD"

    /**
     * Each call marks the state as needing an update. Only the first call after a finish resets
     * stopped and updates the capture.
     */
    fun startCapture() {
        Logger2.debug("start")
        state = state.copy(updateRequirement = true)
        if (started) return
        stopped = false
        capture.update()
        started = true
    }

    /**
     * Unlike startCapture, this always closes and updates, and it leaves stopped and state
     * untouched.
     */
    fun startSecureCapture() {
        Logger2.debug("startSecureVideo")
        capture.close()
        capture.update()
        started = true
    }

    /**
     * Sets running before creation so that a later onStop can tell an unexpected stop from a
     * requested one.
     */
    private fun createVirtualDisplay(width: Int, height: Int, surface: Surface) {
        val density = context.resources.displayMetrics.densityDpi
        running = true
        if (Engine.isProjectionSupported()) {
            virtualDisplay = runCatching {
                mediaProjection?.run {
                    val callback = object : MediaProjection.Callback() {
                        // removeDisplayCallback clears running before stopping the projection, so
                        // a requested stop neither sets stopped nor sends the event.
                        override fun onStop() {
                            Logger2.error("MediaProjection Stopped!!")
                            if (running) {
                                setProjectionStopped(true)
                                EngineController.obtain(null)?.channel?.sendEvent(
                                    231,
                                    191
                                )
                            }
                        }
                    }
                    // Registered on the main looper, so onStop runs on the main thread.
                    registerCallback(callback, Handler(Looper.getMainLooper()))

                    createVirtualDisplay(
                        displayName,
                        width,
                        height,
                        density,
                        displayFlags,
                        surface,
                        null,
                        null
                    )
                }
            }.onFailure {
                // On failure the stack trace is printed and virtualDisplay becomes null.
                it.printStackTrace()
            }.getOrNull()
        } else {
            // No VirtualDisplay object is kept on this path; the remote call owns the display.
            remoteCapture?.startCaptureToSurface(
                displayName,
                width,
                height,
                density,
                surface,
                displayFlags
            )
        }
        logStatus("start")
    }

    /**
     * Clears started so the next startCapture updates again.
     */
    fun finishCapture() {
        Logger2.debug("finish")
        started = false
        removeDisplayCallback()
        capture.close()
    }

    fun refreshCapture() {
        capture.destroyDisplay()
    }

    private fun logStatus(status: String) {
        Logger2.debug("VDProjection : $status")
    }

    /**
     * Replaces the input's rotation with the default display's current rotation and folds it into
     * state with orientation, then returns the stored input.
     */
    private fun mapInput(input: Input): Input {
        val currentDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY)

        state = copiedWith(
            state,
            input.copy(
                displayRotation = currentDisplay.rotation,
            ),
            orientation
        )

        return state.peekInput()
    }

    private fun onReadDisplay(output: Output) {
        if (context.resources.getBoolean(R.bool.PREVIEW_VD)) {
            FloatingView.showPreview(output.backBitmap, output.frontBitmap)
        }

        val input = output.input

        val bias = input.displayRotationBias
        // For example, displayRotation 3 with bias 2 gives (3 + 2) % 4 = 1.
        val rotation = (input.displayRotation + bias) % 4

        // For example, a scale of 0.75 gives 75.
        val scalePercent = (input.scale * 100).toInt()

        // If drawing fails, the error is logged and the capture is closed.
        runCatching {
            remoteCapture?.drawBitmap(
                output.frontBitmap,
                scalePercent,
                rotation
            )
        }.onFailure {
            Logger2.errorTrace(it)
        }.onFailure {
            capture.close()
        }
    }

    private fun removeDisplayCallback() {
        // Cleared first so the onStop callback treats the stop as requested.
        running = false

        if (Engine.isProjectionSupported()) {
            mediaProjection?.stop()
            mediaProjection = null

            virtualDisplay?.release()
            virtualDisplay = null
        } else {
            // A zero size with a null surface is what this path sends to end remote capture.
            remoteCapture?.startCaptureToSurface(displayName, 0, 0, 0, null, 0)
        }
        // Reset after teardown so the stop is not reported as unexpected.
        setProjectionStopped(false)
        logStatus("finished")
    }

    private fun resizeDisplay(width: Int, height: Int, surface: Surface) {
        val density = context.resources.displayMetrics.densityDpi
        // The projection path resizes in place and swaps the surface; the remote path ends the
        // capture and restarts it at the new size.
        if (Engine.isProjectionSupported()) {
            virtualDisplay?.resize(width, height, density)
            virtualDisplay?.surface = surface
        } else {
            remoteCapture?.startCaptureToSurface(displayName, 0, 0, 0, null, 0)
            remoteCapture?.startCaptureToSurface(
                displayName,
                width,
                height,
                density,
                surface,
                displayFlags
            )
        }
        logStatus("resize")
    }

    /**
     * Method references tie VdDisplay to this instance's display handling. State starts with an
     * empty Input and the update flag set.
     */
    init {
        this.context = context
        capture =
            VdDisplay(context.applicationContext, this::createVirtualDisplay, this::resizeDisplay,
                this::removeDisplayCallback, this::mapInput, this::onReadDisplay)
        state = VDState(Input(), true)
        // Stopped lives in the companion, so building any instance resets it for all instances.
        stopped = false
    }

    companion object {
        /**
         * Volatile, so writes made here are seen by onStop on the main looper.
         */
        @Volatile
        private var running = false

        /**
         * Set when the projection stops while running, and reset by teardown, startCapture and
         * construction.
         */
        private var stopped = false

        @JvmStatic
        fun isProjectionStopped(): Boolean {
            return stopped
        }

        @JvmStatic
        fun setProjectionStopped(stopped: Boolean) {
            Companion.stopped = stopped
        }

        @JvmStatic
        fun isCapturingFlag(): Boolean {
            return running
        }
    }
}
