package app.util2

import android.app.Application
import android.os.SystemClock
import app.log.Logger2
import io.reactivex.disposables.CompositeDisposable

/** Logs the steps of a connection attempt with the time since the app started. */
object ConnectionLogger {

    enum class ConnectionEvent {
        SCHEMA, SCHEMA_FAIL,
        UNLOCK, UNLOCK_FAIL,
        CONN_READY, CONN_READY_FAIL,
        CHECK_CONN_INFO, CHECK_CONN_INFO_FAIL,
        CHECK_PROXY, CHECK_PROXY_FAIL,
        FIND_PHONE_NUM, FIND_PHONE_NUM_FAIL,
        REMOVE_DEVICE_REG, REMOVE_DEVICE_REG_FAIL,
    }

    /** Subscriptions that live as long as the app. */
    val disposables = CompositeDisposable()

    private var startTime = 0L

    fun attach(app: Application) {
        startTime = SystemClock.elapsedRealtime()
    }

    fun log(event: ConnectionEvent) {
        Logger2.info("[conn] ${event.name} +${SystemClock.elapsedRealtime() - startTime}ms")
    }
}
