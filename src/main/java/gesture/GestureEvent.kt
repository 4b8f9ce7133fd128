/*
 * Down, Move and Up form a closed set of events, each with integer x and y.
 */
package gesture

sealed class GestureEvent {
    data class Down(val x: Int, val y: Int) : GestureEvent()
    data class Move(val x: Int, val y: Int) : GestureEvent()
    data class Up(val x: Int, val y: Int) : GestureEvent()
}
