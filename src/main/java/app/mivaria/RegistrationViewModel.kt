package app.mivaria

import android.app.Application
import app.core.PermissionChecker2
import app.core.PushRegistrar
import app.core.ToastModel
import com.raltetix.rs.exception.RCException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Device registration (DeviceRegisterFragment): gets this device's code from the gateway, shows it,
 * waits on the push server until the support centre registers it, then moves on. A failure shows the
 * retry button; a failure to get the code (63906) opens the settings, where the server is set.
 */
class RegistrationViewModel(application: Application) : BaseViewModel(application) {
    // menu shown
    val blockedRelay = BehaviorSubject.createDefault(false)
    // menu items: Settings, About, Exit
    val retryRequests = PublishSubject.create<Unit>()
    val checkRequests = PublishSubject.create<Unit>()
    val stateRequests = PublishSubject.create<Unit>()

    /** A permission is missing: the permission screen comes first. */
    val readyEvents = PublishSubject.create<Unit>()
    val registrationDoneEvents = PublishSubject.create<Unit>()
    val errorEvents = PublishSubject.create<Unit>()

    val retryEnabledRelay = BehaviorSubject.createDefault(false)
    val pushRegisteredRelay = BehaviorSubject.createDefault(false)
    /** The device code, one digit per image. */
    val statusRelay = BehaviorSubject.create<String>()

    private val permissions = PermissionChecker2(application)
    private val registration = CompositeDisposable()

    fun requestCheck() {
        if (permissions.hasUnmetPermissions()) { // true while a permission is unmet
            readyEvents.onNext(Unit)
            return
        }
        register()
    }

    /** The screen stopped: registration stops with it and starts over on the next start. */
    fun requestStateCheck() {
        registration.clear()
    }

    fun requestRetry() {
        retryEnabledRelay.onNext(false)
        register()
    }

    private fun register() {
        registration.clear()
        PushRegistrar.fetchDeviceCodeSingle()
            .doOnSuccess {
                PushRegistrar.storeDeviceCode(it)
                statusRelay.onNext(it.deviceNo)
                pushRegisteredRelay.onNext(true)
            }
            .flatMap { info -> PushRegistrar.connectToHosts(info) }
            .flatMapObservable { connection ->
                PushRegistrar.connectWithSslHost(connection)
                    .andThen(PushRegistrar.observeReverseDeviceAck(connection)
                        .mergeWith(PushRegistrar.connectionCompletable(connection)))
                    .doFinally { PushRegistrar.disconnect(connection).subscribe({}, {}) }
            }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PushRegistrar.markRegistered()
                registrationDoneEvents.onNext(Unit)
            }, {
                retryEnabledRelay.onNext(true)
                postMessage(ToastModel(resources.messageOf(it)))
                if ((it as? RCException)?.code() == 63906) errorEvents.onNext(Unit)
            })
            .addTo(registration)
    }

    override fun onCleared() {
        registration.dispose()
        super.onCleared()
    }
}
