package vdo

import ai.b_2
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PixelFormat
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import app.log.Logger2
import fh.a_2
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import vg.b0_2
import vg.d0_2
import vg.g0_2

class VDOSource(
    width: Int,
    height: Int,
    output: Surface,
) {
    private val handlerThread =
        HandlerThread("VDOSource-${Random.nextInt()}").also {
            it.start()
        }
    private val handler = Handler(handlerThread.looper)

    /**
     * Two buffers, chosen by frame parity, so the next copy goes into the other bitmap from the
     * one just emitted.
     */
    private val bitmaps = Array(2) { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) }
    /**
     * acquireLatestImage needs room for at least two images to skip stale frames.
     */
    val imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
    val surface: Surface = imageReader.surface

    private val paint = Paint()

    private fun emitImages(emitter: d0_2<Bitmap>) {
        // The counter persists across callbacks; its parity picks which bitmap is filled.
        val frame = Ref.IntRef()
        imageReader.setOnImageAvailableListener({ imageReader ->
            copyLatestImage(frame, emitter, imageReader)
        }, handler)
    }

    private fun copyLatestImage(frame: Ref.IntRef, emitter: d0_2<Bitmap>, imageReader: ImageReader) {
        runCatching {
            imageReader
                .acquireLatestImage()
        }.onSuccess {
            runCatching {
                // use closes the Image afterwards, so the reader can hand out the next buffer.
                it.use { image ->
                    resizeBitmaps(bitmaps, image)
                    // rewind resets the buffer position so the copy starts at the first pixel.
                    bitmaps[frame.element % 2].copyPixelsFromBuffer(
                        image.planes.first().buffer.rewind()
                    )
                    if (!emitter.d()) {
                        emitter.onNext(bitmaps[frame.element % 2])
                    }
                    // swap bitmap
                    frame.element = (frame.element + 1) % 2
                }
            }
        }

    }

    private val bitmapSource: b0_2<Bitmap> = b0_2.r1 { emitter ->
        emitImages(emitter)
    }

    private val disposable =
        bitmapSource
            .b4(b_2.d())
            .M5(this::createFrameSource)
            .U1({
                    bitmap -> drawFrame(output, bitmap)
            }, a_2.d, a_2.c, a_2.c
            )
            .D5()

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
    private fun createFrameSource(bitmap: Bitmap): g0_2<Bitmap> {
        val default = b0_2.m3(bitmap)
        val onTime = b0_2.z0(
            default,
            b0_2.g3(1, TimeUnit.SECONDS)
                .A3(BitmapSupplier(bitmap)),
        )
        return onTime
    }

    /**
     * Disposes the pipeline before closing the reader, then drops queued callbacks so none read
     * the closed reader.
     */
    fun close() {
        Logger2.info("VDOSource close")
        disposable.dispose()
        imageReader.close()
        handler.removeCallbacksAndMessages(null)
        handlerThread.quitSafely()

        // Joining from the handler thread itself would wait on itself, so it is skipped there.
        if (Thread.currentThread().name != handlerThread.name) {
            runCatching {
                // Waits at most one second. The thread is interrupted only if join throws.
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
        // Width is rowStride / pixelStride, so row padding is kept. For example, a stride of 4352
        // at 4 bytes per pixel gives 1088, even for a 1080-wide image.
        val width = image.planes.first().run { rowStride / pixelStride }
        val height = image.height
        // Both bitmaps are recreated only when recycled or resized, so they match the buffer that
        // copyPixelsFromBuffer reads.
        if (first.isRecycled || first.width != width || first.height != height) {
            Logger2.info("update size = ${width} x $height")
            for (i in bitmaps.indices) {
                bitmaps[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
        }
    }
}
