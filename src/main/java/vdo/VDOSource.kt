/*
 * Receives frames through the ImageReader surface and copies each one into two alternating bitmaps
 * on a dedicated handler thread. Each copied bitmap is drawn onto the output surface at once, then
 * redrawn every second until a newer frame arrives. The subscription starts during construction,
 * so the reader, handler and bitmaps must already exist before the stream is subscribed. Callers
 * must call close() to stop drawing, release the reader and end the thread.
 */
package vdo

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PixelFormat
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import app.log.Logger2
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

class VDOSource(
    width: Int,
    height: Int,
    output: Surface,
) {
    /**
     * The random suffix keeps thread names apart, and close() compares against this name.
     */
    private val handlerThread =
        HandlerThread("VDOSource-${Random.nextInt()}").also {
            it.start()
        }
    private val handler = Handler(handlerThread.looper)

    /**
     * With two buffers, each new frame is written into the bitmap not emitted last, while the
     * previous one may still be drawing on the io thread.
     */
    private val bitmaps = Array(2) { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) }
    /**
     * Holds at most two images; acquireLatestImage drops older pending frames.
     */
    val imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
    val surface: Surface = imageReader.surface

    private val paint = Paint()

    private fun emitImages(emitter: ObservableEmitter<Bitmap>) {
        // The counter outlives single listener calls and selects which bitmap gets the next frame.
        val frame = Ref.IntRef()
        imageReader.setOnImageAvailableListener({ imageReader ->
            copyLatestImage(frame, emitter, imageReader)
        }, handler)
    }

    private fun copyLatestImage(frame: Ref.IntRef, emitter: ObservableEmitter<Bitmap>, imageReader: ImageReader) {
        // A failure while acquiring or copying is swallowed, so that frame is skipped and the
        // listener keeps working.
        runCatching {
            imageReader
                .acquireLatestImage()
        }.onSuccess {
            runCatching {
                // `use` closes the image, which returns its buffer to the reader; without this the
                // reader would run out after two held images.
                it.use { image ->
                    resizeBitmaps(bitmaps, image)
                    // Rewinding makes the copy start at the buffer's beginning. Frames 0, 1, 2 go
                    // to bitmaps 0, 1, 0.
                    bitmaps[frame.element % 2].copyPixelsFromBuffer(
                        image.planes.first().buffer.rewind()
                    )
                    // Frames are emitted only while subscribed, but the counter still advances.
                    if (!emitter.isDisposed) {
                        emitter.onNext(bitmaps[frame.element % 2])
                    }
                    // swap bitmap
                    frame.element = (frame.element + 1) % 2
                }
            }
        }

    }

    private val bitmapSource: Observable<Bitmap> = Observable.create { emitter ->
        emitImages(emitter)
    }

    /**
     * observeOn moves drawing off the handler thread. switchMap drops the previous bitmap's repeat
     * timer whenever a new frame is emitted.
     */
    private val disposable =
        bitmapSource
            .observeOn(Schedulers.io())
            .switchMap(this::createFrameSource)
            .subscribe { bitmap -> drawFrame(output, bitmap) }

    /**
     * Errors from locking or posting, for example on a released surface, are ignored.
     */
    private fun drawFrame(output: Surface, bitmap: Bitmap) {
        runCatching {
            val canvas = output.lockCanvas(null)
            canvas.drawBitmap(bitmap, 0F, 0F, paint)
            output.unlockCanvasAndPost(canvas)
        }
    }

    /**
     * Emits the bitmap right away, then again once per second.
     */
    private fun createFrameSource(bitmap: Bitmap): ObservableSource<Bitmap> {
        val default = Observable.just(bitmap)
        // Interval ticks are mapped to the same bitmap, so a frame at t=0 is drawn at 0 s, 1 s, 2
        // s and so on.
        val onTime = Observable.concat(
            default,
            Observable.interval(1, TimeUnit.SECONDS)
                .map(BitmapSupplier(bitmap)),
        )
        return onTime
    }

    /**
     * Disposing first stops drawing before the reader and thread go away.
     */
    fun close() {
        Logger2.info("VDOSource close")
        disposable.dispose()
        imageReader.close()
        handler.removeCallbacksAndMessages(null)
        handlerThread.quitSafely()

        // Joining from the handler thread itself would wait on its own end, so that case is
        // skipped.
        if (Thread.currentThread().name != handlerThread.name) {
            runCatching {
                // Waits at most 1000 ms; a timeout returns normally, and the thread is interrupted
                // only if join throws.
                handlerThread.join(1_000)
            }.onFailure {
                Logger2.errorTrace(it)
            }.onFailure {
                handlerThread.interrupt()
            }
        }
    }

    private fun resizeBitmaps(bitmaps: Array<Bitmap>, image: Image) {
        val first = bitmaps.first()
        // Width comes from the row stride, so row padding is included: rowStride 4352 with
        // pixelStride 4 gives 1088 even for a 1080-pixel image. This keeps the buffer's rows lined
        // up with the bitmap's.
        val width = image.planes.first().run { rowStride / pixelStride }
        val height = image.height
        // Both buffers are rebuilt together so they always share one size.
        if (first.isRecycled || first.width != width || first.height != height) {
            Logger2.info("update size = ${width} x $height")
            for (i in bitmaps.indices) {
                bitmaps[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
        }
    }
}
