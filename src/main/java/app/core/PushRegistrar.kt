/*
 * Keeps this device's push registration in step with the setting that enables it, storing the
 * device code and registered flag in DeviceIdentity. fetchDeviceCodeSingle asks GateInfo for
 * registration data, storeDeviceCode saves it, and connectToHosts takes the same data to open a
 * TopicConnection to the first server that connects. That connection then feeds
 * connectWithSslHost, which reports the host to GateInfo, connectionCompletable and
 * observeReverseDeviceAck. Failures are logged and turned into RCException with a numeric code per
 * operation.
 */
package app.core

import app.connection2.GateInfo
import app.log.Logger2 as Logger
import preference.DeviceIdentity
import preference.SettingPreferences
import app.util2.NetworkChecker
import com.raltetix.rs.exception.RCException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

object PushRegistrar {

    fun isPushSupported() = SettingPreferences.registerDeviceEnabled

    fun getDeviceCode() = DeviceIdentity.deviceCode

    fun getDeviceId() = DeviceIdentity.deviceId

    fun isRegisteredDevice() = SettingPreferences.registerDeviceEnabled && getDeviceCode().isNotEmpty() && DeviceIdentity.deviceRegistered

    /**
     * With registration enabled, code "abc" and the flag false, this is true and
     * isRegisteredDevice is false; the flag alone must be set to flip both.
     */
    fun needsRegistration() = SettingPreferences.registerDeviceEnabled && (getDeviceCode().isEmpty() || !DeviceIdentity.deviceRegistered)

    /**
     * True when registration is turned off but a code or the registered flag is left over, so the
     * device still looks registered.
     */
    fun isUnregistrationNeeded() = !SettingPreferences.registerDeviceEnabled && (getDeviceCode().isNotEmpty() || DeviceIdentity.deviceRegistered)

    fun markRegistered() {
        DeviceIdentity.deviceRegistered = true
    }

    /**
     * An RCException passes through unchanged, so a specific code already chosen, such as the
     * offline one from a subscribe hook, is not replaced by the caller's general code.
     */
    fun toRcException(t : Throwable, code : Int) : RCException {
        return when(t) {
            is RCException -> t
            else -> RCException(this, code)
        }
    }

    fun fetchDeviceCodeSingle(): Single<GateInfo.DeviceRegisterInfo> {
        return Single.fromCallable(fun() : GateInfo.DeviceRegisterInfo {
            return GateInfo.getInstance().registerDevice(getDeviceId())
        })
            .doOnSubscribe {
                // An exception thrown here reaches the subscriber as onError before registerDevice
                // runs, and toRcException keeps its code 63906.
                if (!NetworkChecker.isNetworkConnected()) {
                    throw RCException(this, 63906)
                }
            }
            .subscribeOn(Schedulers.io())
            .doOnError { Logger.error("Failed to get device code :: ".plus(it)); Logger.warnTrace(it) }
            .onErrorResumeNext { Single.error<GateInfo.DeviceRegisterInfo>(toRcException(it, 63906)) }
    }

    fun connectToHosts(register : GateInfo.DeviceRegisterInfo) : Single<TopicConnection> {
        return register.servers.toObservable()
            .map(fun(host : String) : String {
                return "ssl://$host"
            })
            .map(fun(host : String) : TopicConnection {
                return createConnectionFor(
                    register,
                    host
                )
            })
            .switchIfEmpty(Observable.error(RuntimeException("No host")))
            .doOnNext(
                fun(connection : TopicConnection) {
                    sendDeviceCodeTo(
                        register,
                        connection
                    )
                })
            .filter(fun(connection : TopicConnection) : Boolean {
                return connection.isConnected
            })
            .subscribeOn(Schedulers.io())
            .take(1L)
            .singleOrError()
            .doOnError { Logger.error("Failed to subscribe device code state :: ".plus(it)); Logger.warnTrace(it) }
            .onErrorResumeNext(fun(error : Throwable) : Single<TopicConnection> {
                return Single.error<TopicConnection>(toRcException(error, 63907))
            })
    }

    fun storeDeviceCode(register : GateInfo.DeviceRegisterInfo) {
        storeDeviceCode(register.deviceNo)
        // The server's register value is stored as given, so a false value here makes
        // needsRegistration true again.
        DeviceIdentity.deviceRegistered = register.register
    }

    private fun storeDeviceCode(deviceCode: String) {
        DeviceIdentity.deviceCode = deviceCode
    }

    private fun createConnectionFor(register: GateInfo.DeviceRegisterInfo, uri: String): TopicConnection {
        // Without a pnsToken the topic is built from this device's id; with one, the
        // server-supplied prefix is used.
        return if (register.pnsToken.isNullOrEmpty()) {
            val dynamicTopic = "SERVICES/RC/${getDeviceId()}/REVERSE_DEVICE"

            TopicConnection(uri, dynamicTopic)
        } else {
            TopicConnection(uri, register.pnsTopicPrefix)
        }
    }

    private fun sendDeviceCodeTo(register: GateInfo.DeviceRegisterInfo, it: TopicConnection) {
        it.connect(register.pnsToken)
    }

    fun connectWithSslHost(connection: TopicConnection): Completable {
        // Undoes the prefix added in connectToHosts so GateInfo receives the bare host.
        val host = connection.uri.removePrefix("ssl://")
        return Completable.fromAction {
            notifyPushServer(host)
        }
            .subscribeOn(Schedulers.io())
            .doOnError(fun(it : Throwable) {
                Logger.error("Failed to notify push server :: ".plus(it)); Logger.warnTrace(it)
            })
    }

    private fun notifyPushServer(host: String) {
        GateInfo.getInstance().savePushServer(getDeviceId(), host, "R")
    }

    /**
     * Carries the connection's failures to the main thread, where they surface as RCException
     * 63907 unless already an RCException.
     */
    fun connectionCompletable(connection: TopicConnection) : Completable {
        return connection.errors
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(fun(error : Throwable) {
                Logger.error("Failed to subscribe device code state :: ".plus(error)); Logger.warnTrace(error)
            })
            .onErrorResumeNext(fun (error : Throwable) = Completable.error(toRcException(error, 63907)))
    }

    /**
     * Empties the code and clears the flag, after which isUnregistrationNeeded is false and, if
     * registration is enabled, needsRegistration is true.
     */
    fun clearDeviceCode() {
        storeDeviceCode("")
        DeviceIdentity.deviceRegistered = false
    }

    /**
     * Being offline yields code 63005; any other failure not already an RCException becomes 63909.
     */
    fun unregisterDevice() : Completable {
        return Completable.fromAction { GateInfo.getInstance().cancelRegister(getDeviceId(), getDeviceCode()) }
            // subscribe hook checks the network
            .doOnSubscribe {
                if (!NetworkChecker.isNetworkConnected()) {
                    throw RCException(this, 63005)
                }
            }
            .subscribeOn(Schedulers.io())
            .doOnError { Logger.error("Failed to query unregister device :: ".plus(it)); Logger.warnTrace(it) }
            .onErrorResumeNext(fun(error : Throwable) = Completable.error(toRcException(error, 63909)))
    }

    fun disconnect(connection: TopicConnection) : Completable {
        return Completable.fromAction { connection.disconnect() }.subscribeOn(Schedulers.io())
    }

    /**
     * Each message is parsed and only the register-ok action passes, becoming Unit. A stream error
     * is logged, replaced by false and then filtered out, so the result completes quietly instead
     * of failing.
     */
    fun observeReverseDeviceAck(conn : TopicConnection) : Observable<Unit> {
        return conn
            .messages
            .map(::parseJsonText)
            .filter(::isReverseRegisterOk)
            .doOnError(::onParseError)
            .map(::returnTrueForJson)
            .onErrorReturn(::returnFalseForError)
            .filter { it }
            .map(::mapBooleanToUnit)
            .toObservable()
    }

    private fun parseJsonText(text: String) : JSONObject {
        // Text that is not a JSON object is logged and becomes an empty object, which
        // isReverseRegisterOk drops, so observation goes on.
        return try {
            JSONObject(text)
        } catch (e: JSONException) {
            onParseError(e)
            JSONObject()
        }
    }

    private fun isReverseRegisterOk(json : JSONObject) : Boolean {
        // A missing "action" reads as "" and is dropped.
        val action = json.optString("action")
        return "REVERSE_DEVICE_NUMBER_REGISTER_OK" == action
    }

    private fun returnTrueForJson(it : JSONObject) : Boolean {
        return true
    }

    /**
     * onErrorReturn emits this value once and then completes the stream.
     */
    private fun returnFalseForError(it: Throwable) : Boolean {
        return false
    }

    private fun mapBooleanToUnit(it : Boolean) : Unit {
    }

    /**
     * Shared by parseJsonText for bad text and by the stream's error hook.
     */
    private fun onParseError(ex : Throwable) {
        Logger.warn("Failed to parse message :: ".plus(ex))
    }
}
