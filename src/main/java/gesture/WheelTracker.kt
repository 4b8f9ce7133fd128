package gesture

import android.os.SystemClock
import android.util.Log
import gesture.GestureEvent.WheelDown
import gesture.GestureEvent.WheelMove
import gesture.GestureEvent.WheelUp
import mh.g2_2
import vg.b0_2
import vg.j0_2
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

class WheelTracker @JvmOverloads constructor(
    private val screenHeightObs: b0_2<Int>,
    private val timeoutMs: Long = 220L,
    private val divisor: Int = 0,
    private val thresholdRatio: Float = 0.25f
) {
    fun observeWheelActions(wheelRaw: b0_2<RawWheel>): b0_2<GestureEvent> {
        val rawObservable: b0_2<WheelEvent> = g2_2.u8(toWheelEvents(wheelRaw)).o8()

        // A session ends once no wheel event has arrived for timeoutMs.
        val sessions: b0_2<b0_2<WheelEvent>> = rawObservable.D7 {
            rawObservable.s1(timeoutMs, TimeUnit.MILLISECONDS)
        }

        val resultObservable: b0_2<GestureEvent> = sessions
            .N0({ session: b0_2<WheelEvent> ->
                Log.d(TAG, "SESSION START ts=${SystemClock.uptimeMillis()}")
                // With divisor <= 0 each distinct scrollX forms its own group. Otherwise x is
                // bucketed: with divisor 100, x = 250 and x = 299 share group 2.
                g2_2.u8(session).o8()
                    .W2 { ev: WheelEvent -> if (divisor <= 0) ev.scrollX else ev.scrollX / divisor }
                    .l2 { group: uh.b_2<Int, WheelEvent> -> processGroup(group) }
                    .b4(observeScheduler())
                    .a2 {
                        Log.d(TAG, "SESSION END ts=${SystemClock.uptimeMillis()}")
                    }
            }, 2)
            .J5(ai.b_2.a())

        return resultObservable
    }

    /**
     * Timestamps use uptime taken on arrival, so wall clock changes do not affect them.
     */
    private fun toWheelEvents(rawObservable: b0_2<RawWheel>): b0_2<WheelEvent> =
        rawObservable.A3 { r: RawWheel ->
            WheelEvent(r.scrollX, r.scrollY, r.deltaY, SystemClock.uptimeMillis())
        }

    // Falls back to a second scheduler when the preferred one cannot be obtained.
    private fun observeScheduler(): j0_2 =
        try {
            yg.b_2.c()
        } catch (e: Throwable) {
            ai.b_2.i()
        }

    private fun processGroup(group: uh.b_2<Int, WheelEvent>): b0_2<GestureEvent> {
        val groupObs: b0_2<WheelEvent> = g2_2.u8(group).o8()
        val pairObs: b0_2<EvWithScreen> = g2_2.u8(
            groupObs.K7(screenHeightObs) { ev: WheelEvent, sh: Int -> EvWithScreen(ev, sh) }
        ).o8()

        // Mirrors the latest scan state so the closing step can read it after the group ends.
        val ref = AtomicReference(GroupState(false, 0f, 0, 0, 0))

        val recomputeSeed: Pair<GroupState, List<GestureEvent>> =
            Pair(GroupState(false, 0f, 0, 0, 0), emptyList())

        val groupEvents: b0_2<GestureEvent> = pairObs
            .b5(recomputeSeed) { acc: Pair<GroupState, List<GestureEvent>>, value: EvWithScreen ->
                val st = acc.first
                val (ev, sh) = value
                if (!st.active) {
                    val dy = ev.deltaY
                    // toInt truncates the float sum. scrollY 100 plus deltaY 12.7 gives 112, which
                    // is then clamped into 0..sh.
                    val newRelY = clampToHeight((ev.scrollY + dy).toInt(), sh)
                    // Reaching either edge ends the gesture in the same batch, so the next event
                    // starts a fresh down.
                    val endImmediate = (newRelY == 0 || newRelY == sh)

                    val events = mutableListOf<GestureEvent>(
                        WheelDown(ev.scrollX, clampToHeight(ev.scrollY, sh)),
                        WheelMove(ev.scrollX, newRelY)
                    )
                    if (endImmediate) events += WheelUp(ev.scrollX, newRelY)

                    val newState = GroupState(
                        active = !endImmediate,
                        sumDy = dy,
                        lastX = ev.scrollX,
                        lastAbsY = newRelY,
                        lastRawY = ev.scrollY
                    )
                    ref.set(newState)
                    Pair(newState, events)
                } else {
                    // A jump in raw scrollY larger than the threshold starts a new gesture. With
                    // sh = 2000 and thresholdRatio = 0.25, jumps up to 500 px keep the current
                    // gesture.
                    val movedSmall = Math.abs(ev.scrollY - st.lastRawY) <= (sh * thresholdRatio).toInt()
                    if (movedSmall) {
                        val sum = st.sumDy + ev.deltaY
                        // The position is the current raw scrollY plus all deltaY summed since the
                        // gesture began, not the last position plus this delta.
                        val newRelY = clampToHeight((ev.scrollY + sum).toInt(), sh)
                        val endAfterAdd = (newRelY == 0 || newRelY == sh)

                        val events = mutableListOf<GestureEvent>(WheelMove(ev.scrollX, newRelY))
                        if (endAfterAdd) events += WheelUp(ev.scrollX, newRelY)

                        val newState = GroupState(
                            active = !endAfterAdd,
                            sumDy = if (endAfterAdd) 0f else sum,
                            lastX = ev.scrollX,
                            lastAbsY = newRelY,
                            lastRawY = ev.scrollY
                        )
                        ref.set(newState)
                        Pair(newState, events)
                    } else {
                        // The previous gesture is closed at its last reported point before the new
                        // down is emitted.
                        val closeEvents = listOf<GestureEvent>(
                            WheelUp(st.lastX, st.lastAbsY)
                        )
                        val dy = ev.deltaY
                        val newRelY = clampToHeight((ev.scrollY + dy).toInt(), sh)
                        val endImmediate = (newRelY == 0 || newRelY == sh)

                        val allEvents = closeEvents + listOf(
                            WheelDown(ev.scrollX, clampToHeight(ev.scrollY, sh)),
                            WheelMove(ev.scrollX, newRelY)
                        ) + if (endImmediate) listOf(WheelUp(ev.scrollX, newRelY)) else emptyList()

                        val newState = GroupState(
                            active = !endImmediate,
                            sumDy = if (endImmediate) 0f else dy,
                            lastX = ev.scrollX,
                            lastAbsY = newRelY,
                            lastRawY = ev.scrollY
                        )
                        ref.set(newState)
                        Pair(newState, allEvents)
                    }
                }
            }
            // The seed carries no events of its own.
            .m5(1L)
            .z2 { it.second }

        // When the group completes, a still active gesture is closed with a final up event.
        @Suppress("UNCHECKED_CAST")
        val closing: b0_2<GestureEvent> = b0_2.w1<GestureEvent> {
            val st = ref.get()
            if (st.active) b0_2.m3<GestureEvent>(WheelUp(st.lastX, st.lastAbsY))
            else xh.a_2.T(mh.t0_2.a) as b0_2<GestureEvent>
        }

        return b0_2.w0(groupEvents, closing)
    }

    private fun clampOffset(offset: Int, scroll: Int, height: Int): Int =
        when {
            scroll <= 0 -> Int.MIN_VALUE / 2
            scroll >= height -> Int.MAX_VALUE / 2
            else -> offset
        }

    private fun scaleByDivisor(value: Float, steps: Int): Int =
        if (steps <= 0) value.toInt() else (value / steps).toInt()

    /**
     * A negative height yields 0 for every y.
     */
    private fun clampToHeight(y: Int, height: Int): Int =
        max(0, min(height, y))

    data class EvWithScreen(
        val ev: WheelEvent,
        val screenHeight: Int
    )

    /**
     * lastAbsY is the clamped reported position. lastRawY keeps the unclamped scrollY that the
     * jump test compares against.
     */
    data class GroupState(
        val active: Boolean,
        val sumDy: Float,
        val lastX: Int,
        val lastAbsY: Int,
        val lastRawY: Int
    )

    companion object {
        private const val TAG = "u"
    }
}
