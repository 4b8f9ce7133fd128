/*
 * Immutable set of display and capture settings; every field has a default, so Input() alone is
 * valid.
 */
package app.media

import android.graphics.Point

data class Input(
  val displayRotation: Int = 0,
  val displayRotationBias: Int = 0,
  val displaySize: Point = Point(1, 1),
  val scale: Float = 1.0f,
  val extraDegree: Float = 0.0f,
  val captureMode: ScaleType = ScaleType.Default,
  val dpi: Int = 0
)
