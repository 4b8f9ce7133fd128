package app.mivaria

import android.app.Application
import app.auth2.AuthResultListener
import app.auth2.ConnectRequest
import app.auth2.ConnectTaskFactory
import app.core.PermissionChecker2
import app.core.ReverseSupportClient
import app.core.ToastModel
import app.util2.MainThread
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Reverse connection (MivaRiaFragment): asks the gateway for a code to show, waits on the push
 * server for the support centre's access code until the code times out (ReverseSupportClient.TIMEOUT_MS),
 * then connects with that code. A timeout or failure shows the retry button.
 */
class MivaRiaViewModel(application: Application) : BaseViewModel(application) {
    // menu shown
    val progressing = BehaviorSubject.createDefault(false)
    // menu items: Settings, About, Exit
    val resumeSignal = PublishSubject.create<Unit>()
    val startSignal = PublishSubject.create<Unit>()
    val failSignal = PublishSubject.create<Unit>()

    /** A permission is missing: the permission screen comes first. */
    val permissionFailSignal = PublishSubject.create<Unit>()
    /** The session is open: the consent screen follows. */
    val stopSignal = PublishSubject.create<Unit>()

    val readyToRequest = BehaviorSubject.createDefault(false)
    /** True while a code is shown and counting down. */
    val tick = BehaviorSubject.createDefault(false)
    val reverseCode = BehaviorSubject.create<String>()
    val authKey = BehaviorSubject.createDefault(ReverseSupportClient.getSessionAccessCode())
    val remainingMillis = BehaviorSubject.create<Long>()

    private val permissions = PermissionChecker2(application)
    private val waiting = CompositeDisposable()

    fun checkPermission() {
        if (permissions.hasUnmetPermissions()) { // true while a permission is unmet
            permissionFailSignal.onNext(Unit)
            return
        }
        request()
    }

    /** The screen stopped: the shown code is given back and the wait ends. */
    fun recheckPermission() {
        waiting.clear()
        reverseCode.value?.takeIf { tick.value == true }?.let { ReverseSupportClient.getReverseCode(it).subscribe({}, {}) }
        tick.onNext(false)
    }

    fun retryConnect() {
        readyToRequest.onNext(false)
        request()
    }

    private fun request() {
        waiting.clear()
        authKey.onNext(ReverseSupportClient.getSessionAccessCode())
        ReverseSupportClient.fetchTimedResponseAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapObservable { (start, info) ->
                reverseCode.onNext(info.accessCode)
                tick.onNext(true)
                val countdown = ReverseSupportClient.pollUntilTimeout(start)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { remainingMillis.onNext(it) }
                    .ignoreElements()
                ReverseSupportClient.connectToHosts(info).flatMapObservable { connection ->
                    ReverseSupportClient.notifyPushServerAsync(connection)
                        .andThen(ReverseSupportClient.parseMessageText(connection)
                            .mergeWith(ReverseSupportClient.getServicesReverseConnection(connection)))
                        .take(1)
                        .flatMap { code -> ReverseSupportClient.connectionReverseServer(getApplication(), code).andThen(Observable.just(code)) }
                        .doFinally { ReverseSupportClient.disconnect(connection).subscribe({}, {}) }
                }.ambWith(countdown.andThen(Observable.empty()))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ connect(it) }, {
                tick.onNext(false)
                readyToRequest.onNext(true)
                postMessage(ToastModel(resources.messageOf(it)))
            }, {
                tick.onNext(false)
                readyToRequest.onNext(true)
            })
            .addTo(waiting)
    }

    private fun connect(code: String) {
        tick.onNext(false)
        ConnectTaskFactory(getApplication()).create(ConnectRequest(1, code)).execute(object : AuthResultListener {
            override fun onSuccess(function: String) {}
            override fun onAuthResult(sp: Boolean) { MainThread.runOrPost { stopSignal.onNext(Unit) } }
            override fun onError(t: Throwable) {
                MainThread.runOrPost {
                    readyToRequest.onNext(true)
                    postMessage(ToastModel(resources.messageOf(t)))
                }
            }
        })
    }

    override fun onCleared() {
        waiting.dispose()
        super.onCleared()
    }
}
