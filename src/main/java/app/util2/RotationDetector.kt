/*
 * Tells a callback whether the screen is in landscape whenever the default display changes. A
 * DisplayManager listener on its own HandlerThread feeds display ids into an Observable. Each
 * change on display 0 starts a short burst of configuration polls, and each distinct pair of
 * orientation and smallest width is mapped to a landscape flag. The subscription is kept in
 * disposable, and disposing it unregisters the listener and stops the thread.
 */
package app.util2

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RotationDetector {

    class DisplayChangeListener(private val emitter: ObservableEmitter<Int>) :
        DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
            emitter.onNext(displayId)
        }

        override fun onDisplayRemoved(displayId: Int) {
        }
    }

    private var disposable: Disposable? = null

    fun getDisposable(): Disposable? = disposable

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun dispose() {
        val current = disposable
        if (current != null) {
            current.dispose()
        }
    }

    fun startDetection(context: Context, onDetectRotation: (Boolean) -> Unit) {
        // Disposing the previous subscription first keeps at most one listener and thread running
        // for this detector.
        val current = disposable
        if (current != null) {
            current.dispose()
        }
        val displayChanges = createOrientationObservable(context)
        val isDefaultDisplay: (Int) -> Boolean = { it == 0 }
        val defaultDisplayChanges = displayChanges.filter { isDefaultDisplay(it) }
        // After a change, sample the configuration every 20 ms, 20 times
        val toPollingTicks: (Int) -> ObservableSource<Long> = { integer ->
            Observable.intervalRange(0, 20, 0, 20, TimeUnit.MILLISECONDS)
        }
        // switchMap drops a running burst when a new change arrives. Each burst emits ticks 0 to
        // 19, the first at once and the last after 380 ms, so a configuration that updates after
        // the display event is still seen. The ticks run on RxJava's computation scheduler, so the
        // callback runs off the main thread.
        val pollingTicks = defaultDisplayChanges.switchMap { toPollingTicks(it) }
        val toScreenConfig: (Long) -> Pair<Int, Int> = { _ ->
            val orientation = context.resources.configuration.orientation
            val smallestWidth = context.resources.configuration.smallestScreenWidthDp
            Pair(orientation, smallestWidth)
        }
        // distinctUntilChanged compares the whole pair, so a change in smallest width alone can
        // pass the same landscape value to the callback again.
        val screenConfigs = pollingTicks.map { toScreenConfig(it) }.distinctUntilChanged()
        // 2 is the platform's landscape orientation value in Configuration.
        val isLandscape: (Pair<Int, Int>) -> Boolean = { it.first == 2 }
        disposable = screenConfigs.map { isLandscape(it) }.subscribe { onDetectRotation(it) }
    }

    private fun createOrientationObservable(context: Context): Observable<Int> {
        // Each subscription registers its own listener and starts its own thread.
        return Observable.create { registerRotationListener(context, it) }
    }

    private fun registerRotationListener(context: Context, emitter: ObservableEmitter<Int>) {
        val systemService = context.getSystemService("display") as DisplayManager
        val threadName = "HandlerThread-${System.currentTimeMillis()}"
        val handlerThread = HandlerThread(threadName)
        handlerThread.start()
        val listener = DisplayChangeListener(emitter)
        systemService.registerDisplayListener(listener, Handler(handlerThread.looper))
        // Runs on dispose: it unregisters the listener before quitting the thread, so no more
        // events reach its looper.
        emitter.setCancellable {
            systemService.unregisterDisplayListener(listener)
            handlerThread.quit()
        }
    }
}
