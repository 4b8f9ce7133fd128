/*
 * Turns raw wheel readings into down, move and up gesture events. Each reading is stamped with the
 * uptime clock and shared. It is then cut into sessions that end after a pause of timeoutMs.
 * Within a session, readings are grouped by horizontal position, and each group runs a scan that
 * builds gesture events while keeping its latest state in an AtomicReference, which is used to
 * emit a final up when the group completes. The screen height comes from screenHeightObs through
 * withLatestFrom, so readings that arrive before that stream has emitted are dropped.
 */
package gesture

import android.os.SystemClock
import android.util.Log
import gesture.GestureEvent.Down as WheelDown
import gesture.GestureEvent.Move as WheelMove
import gesture.GestureEvent.Up as WheelUp
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observables.GroupedObservable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

class WheelTracker @JvmOverloads constructor(
    private val screenHeightObs: Observable<Int>,
    private val timeoutMs: Long = 220L,
    private val divisor: Int = 0,
    private val thresholdRatio: Float = 0.25f
) {
    fun observeWheelActions(wheelRaw: Observable<RawWheel>): Observable<GestureEvent> {
        // Sharing lets the window and its debounce boundary use one upstream subscription instead
        // of two.
        val rawObservable: Observable<WheelEvent> = toWheelEvents(wheelRaw).share()

        // A session ends once no wheel event has arrived for timeoutMs.
        val sessions: Observable<Observable<WheelEvent>> = rawObservable.window(
            rawObservable.debounce(timeoutMs, TimeUnit.MILLISECONDS)
        )

        // concatMap handles sessions strictly in order, so every event of one session, including
        // its closing up events, is emitted before the next session starts.
        val resultObservable: Observable<GestureEvent> = sessions
            .concatMap({ session: Observable<WheelEvent> ->
                Log.d(TAG, "SESSION START ts=${SystemClock.uptimeMillis()}")
                // With divisor 0 each distinct scrollX forms its own group; with divisor 10,
                // scrollX values 25 and 29 both fall under key 2 and share one gesture.
                session.share()
                    .groupBy { ev: WheelEvent -> if (divisor <= 0) ev.scrollX else ev.scrollX / divisor }
                    .flatMap { group: GroupedObservable<Int, WheelEvent> -> processGroup(group) }
                    .observeOn(observeScheduler())
                    .doOnComplete {
                        Log.d(TAG, "SESSION END ts=${SystemClock.uptimeMillis()}")
                    }
            }, 2)
            .subscribeOn(Schedulers.computation())

        return resultObservable
    }

    private fun toWheelEvents(rawObservable: Observable<RawWheel>): Observable<WheelEvent> =
        rawObservable.map { r: RawWheel ->
            WheelEvent(r.scrollX, r.scrollY, r.deltaY, SystemClock.uptimeMillis())
        }

    // Falls back to a second scheduler when the preferred one cannot be obtained.
    private fun observeScheduler(): Scheduler =
        try {
            AndroidSchedulers.mainThread()
        } catch (e: Throwable) {
            Schedulers.trampoline()
        }

    private fun processGroup(group: GroupedObservable<Int, WheelEvent>): Observable<GestureEvent> {
        val groupObs: Observable<WheelEvent> = group.share()
        val pairObs: Observable<EvWithScreen> =
            groupObs.withLatestFrom(screenHeightObs) { ev: WheelEvent, sh: Int -> EvWithScreen(ev, sh) }.share()

        // The scan accumulator cannot be read once the group completes, so each new state is also
        // stored here for the closing step.
        val ref = AtomicReference(GroupState(false, 0f, 0, 0, 0))

        val recomputeSeed: Pair<GroupState, List<GestureEvent>> =
            Pair(GroupState(false, 0f, 0, 0, 0), emptyList())

        val groupEvents: Observable<GestureEvent> = pairObs
            .scan(recomputeSeed) { acc: Pair<GroupState, List<GestureEvent>>, value: EvWithScreen ->
                val st = acc.first
                val (ev, sh) = value
                // With no active gesture, a new one starts. For example, scrollY 100, deltaY 30.5
                // and sh 800 give newRelY 130 (130.5 truncated). That emits Down(x, 100) and
                // Move(x, 130) and leaves the gesture active with sumDy 30.5.
                if (!st.active) {
                    val dy = ev.deltaY
                    val newRelY = clampToHeight((ev.scrollY + dy).toInt(), sh)
                    // A move that lands on either edge ends the gesture at once: scrollY 790,
                    // deltaY 20 and sh 800 give 810, which is clamped to 800, so an up follows and
                    // the state stays inactive.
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
                    // With sh 800 and thresholdRatio 0.25 the limit is 200, so a raw scrollY jump
                    // of at most 200 from the previous reading continues the same gesture.
                    val movedSmall = Math.abs(ev.scrollY - st.lastRawY) <= (sh * thresholdRatio).toInt()
                    if (movedSmall) {
                        // The summed deltas are added to the current raw scrollY, not to the last
                        // emitted position.
                        val sum = st.sumDy + ev.deltaY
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
                        // A larger jump closes the old gesture at its last emitted point. A new
                        // gesture then starts exactly as in the inactive branch.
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
            .skip(1L)
            .flatMapIterable { it.second }

        // When the group completes, a still active gesture is closed with a final up event.
        @Suppress("UNCHECKED_CAST")
        val closing: Observable<GestureEvent> = Observable.defer<GestureEvent> {
            // defer reads the state only when concat subscribes, which happens after groupEvents
            // completes, so it sees the final state of the scan.
            val st = ref.get()
            if (st.active) Observable.just<GestureEvent>(WheelUp(st.lastX, st.lastAbsY))
            else Observable.empty<GestureEvent>()
        }

        return Observable.concat(groupEvents, closing)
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
     * Keeps y within 0..height; for example, -5 becomes 0 and 900 with height 800 becomes 800.
     */
    private fun clampToHeight(y: Int, height: Int): Int =
        max(0, min(height, y))

    /**
     * Pairs a reading with the screen height that was latest when the reading arrived.
     */
    data class EvWithScreen(
        val ev: WheelEvent,
        val screenHeight: Int
    )

    /**
     * lastAbsY holds the clamped Y last emitted, used for closing up events, while lastRawY holds
     * the unclamped scrollY used for the jump threshold.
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
