/*
 * Holds the Context and shared StateHolder that overlay subclasses receive through this
 * constructor.
 */
package app.overlay

import android.content.Context
import drawing.StateHolder

abstract class OverlayBase {
  val context: Context
  val statusData: StateHolder

  constructor(context: Context, statusData: StateHolder) {
    this.context = context
    this.statusData = statusData
  }
}
