/*
 * Turns drawing packets from the engine connection into calls on three screen overlays: a viewer
 * for the remote drawing, a laser pointer and the host's own drawing. A subscription made at
 * construction follows the connection and reads packets only while it is available. It keeps
 * payload type 204, drops packets while no viewer exists and handles the rest by message id on one
 * single-threaded scheduler, so drawingInfo and shapes are only touched there. Every overlay call
 * is posted to the main thread. An info message (2 or 21) must arrive before any data message (3
 * or 23); otherwise the data message fails and is logged.
 */
package app.drawing.channel

import android.os.Build
import android.provider.Settings
import android.content.Context
import app.device.EngineController
import app.geometry.PointData
import app.log.Logger2
import app.monitor.Analytics
import app.net.model.DrawingInfo
import app.net.model.PointReader
import app.overlay2.HostDrawingManager
import app.overlay2.LaserPointerManager
import app.ui.DrawPathOverlay
import app.ui.ImageHolder
import app.util2.ByteConverter
import app.ui.MappedPathOverlay
import app.util2.MainThread
import app.viewer.ViewerFactory
import com.raltetix.rs.util.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DrawingChannel(
    private val context: Context
) {
    private var viewer: MappedPathOverlay? = null
    /** The viewer's laser pointer and the user's own drawing, made and released with the viewer's overlay. */
    private var laser: ImageHolder? = null
    private var host: DrawPathOverlay? = null
    private var drawingInfo: DrawingInfo? = null
    private var shapes : MutableList<PointData> = mutableListOf()
    /**
     * switchMap drops the previous packet stream each time the connection flag changes, and it
     * emits nothing while the flag is false. The data handlers catch their exceptions because one
     * escaping doOnNext would end this subscription for good.
     */
    private val disposable: Disposable = EngineController.connectionSubject
        .observeOn(Schedulers.io())
        .switchMap { available ->
            if (available) EngineController.getInstance()!!.controller.packets
            else Observable.empty()
        }
        .observeOn(Schedulers.single())
        // Payload type 204 carries drawing commands.
        .filter { h -> h.payloadType == 204 }
        .doOnNext { h ->
            println(h)
            Logger.i(DrawingChannel::class.java.simpleName, "Payload_Type : rcpDraw")
        }
        .filter { hasViewer() }
        .doOnNext { h ->
            val data = h.data ?: byteArrayOf()
            // A null payload is read as an empty array, and message ids not listed here are
            // ignored.
            when (h.msgId) {
                0 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpDrawStart")
                    startDrawing()
                }
                1 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpDrawEnd")
                    endDrawing()
                }
                2 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpDrawInfo")
                    handleDrawInfo(data)
                }
                3 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpDrawData")
                    handleDrawData(data)
                }
                7 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpDrawClear")
                    clearDrawing()
                }
                // The laser pointer and the user's drawing: message numbers of this app's own (not in the source).
                // cancel()/stop() hand their view DrawData 0, which shows it, load()/prepare() 1, which hides it;
                // the host's clipPath getter takes back the last stroke (undo) and drawPath restores it (redo).
                4 -> MainThread.post { laser?.cancel() }
                5 -> {
                    // The point is read from the start of the payload and a little-endian int from
                    // byte offset 8; only a value of 1 passes true.
                    val point = PointReader(data).readPoint()
                    val state = ByteConverter.readIntLEAt(data, 8)
                    MainThread.post { laser?.setPosition(point.x, point.y, state == 1) }
                }
                6 -> MainThread.post { laser?.load() }
                8 -> MainThread.post { host?.stop() }
                9 -> MainThread.post { host?.prepare() }
                10 -> MainThread.post { host?.clipPath }
                11 -> MainThread.post { host?.drawPath }
                21 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpRealTimeDrawStart")
                    // Starts a new real-time stroke: earlier points are dropped before the new
                    // drawing info is stored.
                    shapes.clear()
                    handleDrawInfo(data)
                }
                22 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpRealTimeDrawEnd")
                    sendAllAsync()
                }
                23 -> {
                    Logger.i(DrawingChannel::class.java.simpleName, "rcpDrawPointData")
                    handlePointData(data)
                }
            }
        }
        .subscribe()

    /**
     * Below Android M overlay drawing needs no runtime grant, so it is taken as allowed. The
     * overlays are made in a posted block, so viewer stays null, and the packet filter keeps
     * dropping drawing messages, until the main thread runs that block. A call made after the
     * overlays exist does nothing.
     */
    fun checkOverlayPermission() {
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context).also {
                Logger2.info("[DrawingChannel] SYSTEM_ALERT_WINDOW permission check - granted: $it, SDK: ${Build.VERSION.SDK_INT}")
            }
        } else {
            Logger2.info("[DrawingChannel] SDK < M, permission not required")
            true
        }
        
        if (hasPermission && viewer == null) {
            MainThread.post {
                val newDrawingViewer = ViewerFactory.create(context)
                viewer = newDrawingViewer
                laser = LaserPointerManager(context)
                host = HostDrawingManager(context)
                Logger2.info("[DrawingChannel] ViewerDrawingController created")
            }
        }
    }

    /**
     * Maps the wire type to the viewer's type number: 0→0, 1→2, 4→1, 2→3, 3→4. A null info or any
     * other type throws IllegalArgumentException, which handleDrawInfo catches.
     */
    private fun toDrawingType(drawingInfo: DrawingInfo?): Int {
        return when (drawingInfo?.type()) {
            0 -> 0
            1 -> 2
            4 -> 1
            2 -> 3
            3 -> 4
            else ->
                throw IllegalArgumentException("Unknown Drawing Type :: " + drawingInfo?.type())
        }
    }

    private fun isClearType(info: DrawingInfo): Boolean {
        return info.type() == 0
    }

    /**
     * Throws IllegalStateException until an info message has been stored; both data handlers catch
     * it and log.
     */
    private fun requireDrawingInfo(): DrawingInfo {
        return drawingInfo ?: throw IllegalStateException("Cannot find a drawing information")
    }

    /**
     * Runs on the calling thread rather than being posted. Once viewer is null, the packet filter
     * drops all drawing messages and checkOverlayPermission may build new overlays.
     */
    fun releaseController() {
        Logger2.info("[DrawingChannel] ViewerDrawingController release")
        viewer?.release()
        viewer = null
        laser?.release()
        laser = null
        host?.release()
        host = null
    }

    /**
     * Posts start() on the current viewer to the main thread; all three overlays stay in place.
     */
    fun releaseViewerAsync() {
        MainThread.post {
            viewer?.start()
        }
    }

    /**
     * The info is stored even when there is no viewer or the type is unknown, so later data
     * messages are parsed against it. The viewer is copied into a local so the posted call targets
     * the one present now.
     */
    private fun handleDrawInfo(buffer: ByteArray) {
        val info = DrawingInfo(buffer)
        this.drawingInfo = info

        val currentViewer = viewer
        if (currentViewer != null) {
            val drawingType = try {
                toDrawingType(drawingInfo)
            } catch (e: IllegalArgumentException) {
                Logger2.error("Failed to read a drawing information :: " + e.message)
                Logger2.warnTrace(e)
                return
            }

            // Posted like the other viewer calls, so a start packet's posted stop() (which resets
            // the paint) cannot run after it.
            MainThread.post { currentViewer.setColorRange(drawingType, info.width(), info.height().toInt()) }
        }
    }

    /**
     * Parses the whole packet on the packet thread and posts the finished list. An empty list
     * leaves the viewer unchanged.
     */
    private fun handleDrawData(buffer: ByteArray) {
        try {
            val info: DrawingInfo = requireDrawingInfo()
            val reader = PointReader(buffer)
            val segments = parseDrawingPoints(info, reader)
            MainThread.post {
                if (segments.isNotEmpty()) {
                    viewer?.setSegments(segments)
                }
            }
        } catch (e: Exception) {
            Logger2.error("Failed to create a drawable object :: " + e.message)
            Logger2.warnTrace(e)
        }
    }

    /**
     * Every type updates shapes, but only freehand type 0 shows each point at once. For types 1 to
     * 4 the two-point list reaches the viewer only on message 22.
     */
    private fun handlePointData(buffer: ByteArray) {
        try {
            val info: DrawingInfo = requireDrawingInfo()

            val reader = PointReader(buffer)
            val shape = parseDrawingShape(info, reader)
            if (info.type() == 0) {
                sendShapeAsync(shape)
            }
        } catch (e: Exception) {
            Logger2.error("Failed to create a drawable object :: " + e.message)
            Logger2.warnTrace(e)
        }
    }

    private fun sendShapeAsync(shape: PointData) {
        MainThread.post { viewer?.addSegment(shape) }
    }

    /**
     * Analytics event 10 is recorded on the io scheduler, off the packet thread.
     */
    private fun startDrawing() {
        MainThread.post { viewer?.stop() }

        Schedulers.io().scheduleDirect {
            Analytics.getInstance().trackEvent(10)
        }
    }

    /**
     * Works like startDrawing: prepare() is posted and analytics event 11 is recorded.
     */
    private fun endDrawing() {
        MainThread.post { viewer?.prepare() }

        Schedulers.io().scheduleDirect {
            Analytics.getInstance().trackEvent(11)
        }
    }

    private fun hasViewer() = viewer != null

    fun clearDrawing() {
        MainThread.post { viewer?.clear() }
    }

    /**
     * shapes is copied on the calling thread before posting, so the main thread gets a fixed list
     * while the packet thread keeps changing shapes.
     */
    fun sendAllAsync() {
        val snapshot = shapes.toList()
        MainThread.post {
            if (snapshot.isNotEmpty()) {
                viewer?.setSegments(snapshot)
            }
        }
    }

    private fun sendAllPoints() {
        if (shapes.isNotEmpty()) {
            viewer?.setSegments(shapes.toList())
        }
    }

    /**
     * Type 0 reads points until the reader is exhausted. Types 1 to 4 read only the first two
     * points as start and end, so any further points in the packet are ignored. Unknown types
     * throw.
     */
    private fun parseDrawingPoints(
        info: DrawingInfo,
        reader: PointReader
    ): List<PointData> {
        val points = mutableListOf<PointData>()

        when (info.type()) {
            0 -> {
                while (reader.hasNext()) {
                    val point = reader.readPoint()
                    points.add(PointData(point.x, point.y))
                }
            }
            1, 2, 3, 4 -> {
                val point = reader.readPoint()
                val first = PointData(point.x, point.y)

                val second = reader.readPoint()
                val end = PointData(second.x, second.y)

                points.add(first)
                points.add(end)
            }
            else -> throw IllegalArgumentException("Unknown Drawing Type :: " + info.type())
        }

        return points
    }

    /**
     * Type 0 appends the point. Types 1 to 4 keep the first stored point as the anchor and replace
     * the list with the anchor and the newest point. Points A, B, C give [A, A], then [A, B], then
     * [A, C]. Each case returns the newly read point.
     */
    private fun parseDrawingShape(
        info: DrawingInfo,
        reader: PointReader
    ): PointData {
        when (info.type()) {
            0 -> {
                val point = reader.readPoint()
                shapes.add(PointData(point.x, point.y))
                return PointData(point.x, point.y)
            }
            1, 2, 3, 4 -> {
                val point = reader.readPoint()
                val start = if (shapes.isEmpty()) {
                    PointData(point.x, point.y)
                } else {
                    shapes[0]
                }
                shapes = mutableListOf(
                    start,
                    PointData(point.x, point.y)
                )

                return PointData(point.x, point.y)
            }
            else -> throw IllegalArgumentException("Unknown Drawing Type :: " + info.type())
        }
    }
}
