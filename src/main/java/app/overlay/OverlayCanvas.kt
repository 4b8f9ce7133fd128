/*
 * A view that paints a ViewerOverlay's strokes. On each draw it records the canvas size as the
 * owner's bounds if none exist yet, applies the owner's view matrix, and draws remote strokes
 * before local ones, so local strokes end up on top.
 */
package app.overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import util.ViewMatrices

class OverlayCanvas : View {
  val owner: ViewerOverlay

  override fun onDraw(canvas: Canvas) {
    if (owner.bounds == null) {
      owner.bounds =
        RectF(
          0f,
          0f,
          canvas.width.toFloat(),
          canvas.height.toFloat()
        )
    }
    val save = canvas.save()
    try {
      canvas.setMatrix(ViewMatrices.viewMatrix(owner.canvasView))
      for (stroke in owner.remoteStrokes) {
        stroke.draw(this.owner.context, canvas)
      }
      for (stroke in owner.localStrokes) {
        stroke.draw(this.owner.context, canvas)
      }
    } finally {
      // Restoring to the saved count removes the matrix even if a stroke's draw throws.
      canvas.restoreToCount(save)
    }
  }

  constructor(
    context: Context,
    owner: ViewerOverlay
  ) : super(context) {
    this.owner = owner
  }
}
