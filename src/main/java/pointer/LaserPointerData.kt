package pointer

import app.geometry.PointData

/** Laser pointer state (1 = on) and its screen position. */
data class LaserPointerData(val state: Int, val position: PointData)
