/*
 * A touch drawing layer that also replays shapes fed to it from outside through startDrawing,
 * addPoints and endDrawing. Every shape is queued as pending in the shared StrokeHistory, and
 * onDraw commits the queue and paints the committed list through the bufferToView matrix. Touch
 * points go the other way, through viewToBuffer, so stored points are in buffer coordinates, and
 * the listener hears start, move and end with the stroke's full point list. Until setViewSize
 * creates the TransformState, no mapping is applied and points stay in view coordinates.
 */
package com.raltetix.rs.activity.draw.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.drawing.PenShape
import app.drawing.ShapeFactory
import app.drawing.history.StrokeHistory
import message.DrawingMessage
import app.drawing.shape.DrawShape
import transform.TransformState

internal class DrawingOverlayView : View {
    /**
     * Width in view units; it goes through computeStrokeScale before it reaches a PenShape.
     */
    var strokeWidth = 3

    /**
     * 뷰 크기와 버퍼 크기(전체 화면 크기) 사이의 변환 정보를 갖고 있는다.
     */
    private var transformState: TransformState? = null
    /**
     * The finger stroke in progress: set on ACTION_DOWN and cleared on ACTION_UP, while the stroke
     * object stays in StrokeHistory.
     */
    private var currentStroke: PenShape? = null
    var strokeColor = Color.BLUE
    /**
     * The externally driven shape, live from startDrawing until endDrawing.
     */
    private var currentShape: DrawShape? = null
    private var drawEventListener: DrawEventListener? = null
    /**
     * When true the shape is queued when it starts, so it is drawn while it grows; when false it
     * is queued only in endDrawing.
     */
    private var persistent = false
    /**
     * In view coordinates; null means touches are never rejected.
     */
    private var clipBounds: RectF? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The history is shared through StrokeHistory, so detaching wipes every stored
        // shape, not only those drawn in this view.
        StrokeHistory.clearAll()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the view size changes here, and the current buffer size is kept; nothing happens
        // before setViewSize.
        transformState?.let {
            updateSize(it, PointF(w.toFloat(), h.toFloat()), it.bufferSize)
        }
    }

    override fun onDraw(canvas: Canvas) {
        StrokeHistory.apply {
            // Pending shapes are committed before the committed list is read, so a shape queued by
            // addPending shows in this same frame.
            commitPending()

            val save = canvas.save()
            try {
                canvas.setMatrix(transformState?.bufferToView)

                getCommitted().forEach { shape ->
                    shape.draw(context, canvas)
                }
            } finally {
                // Runs in finally, so the buffer matrix never leaks into later drawing, even if a
                // shape's draw throws.
                canvas.restoreToCount(save)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !isClickable) {
            return false
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on ACTION_DOWN means the rest of this gesture is not delivered
                // to this view.
                if (isOutsideClip(event.x, event.y)) {
                    return false
                }

                // With no transform the identity matrix has scale 1, so strokeWidth 3 gives a
                // width of 3 / 1 + 1 = 4.
                val scale = transformState?.bufferToView ?: Matrix()
                currentStroke = PenShape(
                    strokeColor,
                    computeStrokeScale(strokeWidth, scale).toInt(),
                )
                currentStroke?.let { newStroke ->
                    // NOTE:
                    // view 좌표를 전달 받으면 transformState를 이용하여 bufferSize(전체화면 사이즈)로 변환시켜준다.

                    val screenPoint = transformState?.let {
                        val points = floatArrayOf(event.x, event.y)
                        it.viewToBuffer.mapPoints(points)
                        PointF(points[0], points[1])
                    } ?: PointF(event.x, event.y)

                    newStroke.addPoint(screenPoint)
                    StrokeHistory.addPending(newStroke)
                    // The drawing id is always 0, and the width is the unrounded Float, while the
                    // PenShape got it truncated to Int.
                    drawEventListener?.onStrokeStart(
                        0,
                        strokeColor,
                        computeStrokeScale(strokeWidth, scale),
                    )
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // A move outside the clip adds no point and skips invalidate; later moves back
                // inside keep extending the same stroke.
                if (isOutsideClip(event.x, event.y)) {
                    return false
                }

                currentStroke?.let {
                    val screenPoint = transformState?.let {
                        val points = floatArrayOf(event.x, event.y)
                        it.viewToBuffer.mapPoints(points)
                        PointF(points[0], points[1])
                    } ?: PointF(event.x, event.y)
                    it.addPoint(screenPoint)
                }

                // Sends the whole point list so far, in buffer coordinates, not only the newest
                // point.
                drawEventListener?.onStrokeMove(
                    currentStroke?.let { stroke ->
                        stroke.getPoints()
                    } ?: emptyList(),
                )
            }

            MotionEvent.ACTION_UP -> {
                // No clip check here, so lifting outside still ends the stroke. Actions such as
                // ACTION_CANCEL match no branch: they only invalidate, and currentStroke is kept.
                drawEventListener?.onStrokeEnd(
                    currentStroke?.let { stroke ->
                        stroke.getPoints()
                    } ?: emptyList(),
                )
                currentStroke = null
            }
        }

        invalidate()
        return true
    }

    fun setDrawEventListener(listener: DrawEventListener?) {
        drawEventListener = listener
    }

    fun startDrawing(info: DrawingMessage.PaintInfo, persistent: Boolean) {
        // The width in info is converted with the current matrix, the same way touch strokes are.
        val scale = transformState?.bufferToView ?: Matrix()

        this.persistent = persistent
        this.currentShape = ShapeFactory.create(
            DrawingMessage.PaintInfo(info.type, info.color, computeStrokeScale(info.strokeWidth, scale).toInt()),
        ).apply {
            // The qualified this is needed because inside apply, this is the new shape.
            if (this@DrawingOverlayView.persistent) {
                StrokeHistory.addPending(this)
            }
        }
    }

    /**
     * Points are added without the viewToBuffer mapping, so they are drawn as buffer coordinates.
     * Only a persistent shape is in StrokeHistory yet, so only then is a redraw useful.
     */
    fun addPoints(points: List<Point>) {
        currentShape?.let {
            points.map { point -> PointF(point) }
                .forEach { pointF ->
                    currentShape?.addPoint(pointF)
                }

            if (persistent) {
                invalidate()
            }
        }
    }

    fun endDrawing() {
        // A persistent shape was already queued in startDrawing; here only the non-persistent one
        // is queued.
        if (!persistent) {
            currentShape?.let {
                StrokeHistory.addPending(it)
            }
        }
        currentShape = null
        persistent = false
        invalidate()
    }

    /**
     * 그려진 내용을 모두 지우고 진행 중인 선과 도형을 초기화한다.
     */
    fun resetDrawing() {
        // After the wipe, the stroke and shape in progress are reset and queued again, so a
        // gesture or external drawing that is still running continues into the same objects.
        StrokeHistory.clearAll()
        currentStroke?.let {
            it.reset()
            StrokeHistory.addPending(it)
        }
        currentShape?.let { shape ->
            shape.reset()
            StrokeHistory.addPending(shape)
        }

        invalidate()
    }

    /**
     * 버퍼 크기를 처음 설정된 크기로 되돌린다.
     */
    fun resetBufferSize() {
        transformState?.let {
            // Keeps the current view size and restores the buffer size the TransformState started
            // with.
            updateSize(it, it.viewSize, it.defaultBufferSize)
        }
    }

    fun setBufferSize(width: Int, height: Int) {
        transformState?.let {
            updateSize(it, it.viewSize, PointF(width.toFloat(), height.toFloat()))
        }
    }

    /**
     * 뷰 크기와 버퍼 크기가 바뀌면 두 좌표계 사이의 변환 행렬을 다시 계산한다.
     */
    private fun updateSize(transform: TransformState, viewSize: PointF, bufferSize: PointF) {
        // Matrices are rebuilt only when a size actually changed.
        if (transform.viewSize != viewSize ||
            transform.bufferSize != bufferSize
        ) {
            // Fits the buffer's height to the view's height with a uniform scale of viewSize.y /
            // bufferSize.y and centers it horizontally. With buffer 1080x1920 and view 1000x960, x
            // spans 230 to 770 and y spans 0 to 960.
            transform.bufferToView = Matrix().apply {
                postScale(2f / bufferSize.x, 2f / bufferSize.y)
                postTranslate(-1f, -1f)
                postScale(bufferSize.x / bufferSize.y * viewSize.y, viewSize.y)
                postTranslate(viewSize.x, viewSize.y)
                postScale(0.5f, 0.5f)
            }
            // The exact inverse of bufferToView: x_b = (x_v - viewSize.x / 2) * bufferSize.y /
            // viewSize.y + bufferSize.x / 2 and y_b = y_v * bufferSize.y / viewSize.y.
            transform.viewToBuffer = Matrix().apply {
                postScale(2f / viewSize.x, 2f / viewSize.y)
                postTranslate(-1f, -1f)
                postScale(viewSize.x / viewSize.y * bufferSize.y, bufferSize.y)
                postTranslate(bufferSize.x, bufferSize.y)
                postScale(0.5f, 0.5f)
            }
            // Stored last, so the comparison above sees the next change.
            transform.viewSize = viewSize
            transform.bufferSize = bufferSize
        }
    }

    /**
     * 원본의 View 크기와 Projection View 크기가 서로 다르기에 변환해야 한다.
     */
    fun computeStrokeScale(ui: Int, matrix: Matrix): Float {
        // Divides the UI width by the average of the matrix's x and y scale and adds 1. A
        // bufferToView scale of 0.5 turns width 3 into 3 / 0.5 + 1 = 7.
        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        return ui / ((matrixValues[Matrix.MSCALE_X] + matrixValues[Matrix.MSCALE_Y]) / 2f) + 1f
    }

    fun setViewSize(width: Int, height: Int) {
        // Replaces the whole TransformState, dropping any earlier view and buffer sizes.
        transformState = TransformState(width, height)
    }

    fun mapViewBounds(projectionView: View, matrix: Matrix) {
        // The projection view's full rect mapped through matrix; mapRect yields the axis-aligned
        // bounds, which isOutsideClip tests touch coordinates against.
        clipBounds = RectF(
            0f,
            0f,
            projectionView.width.toFloat(),
            projectionView.height.toFloat(),
        ).also { matrix.mapRect(it) }
    }

    fun isOutsideClip(x: Float, y: Float): Boolean {
        val bounds = clipBounds
        return bounds != null && !bounds.contains(x, y)
    }

    interface DrawEventListener {
        /**
         * 드로잉 액션 시작을 알림
         */
        fun onStrokeStart(drawingShapeId: Int, color: Int, stroke: Float)
        fun onStrokeMove(points: List<PointF>)
        fun onStrokeEnd(points: List<PointF>)
    }

    companion object {
        const val defaultScale = 1f
    }
}
