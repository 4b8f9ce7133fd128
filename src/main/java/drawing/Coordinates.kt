package drawing

import android.graphics.Point

/**
 * Equality and hashing follow the wrapped Point's x and y values.
 */
data class Coordinates(val screen: Point)
