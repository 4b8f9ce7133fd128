/*
 * Wraps blocking gateway, preference and topic-connection calls for a reverse-support session in
 * RxJava streams, mostly subscribed on the io scheduler. Errors are logged and then mapped to
 * RCException with a fixed code per operation; toRCException passes an existing RCException
 * through unchanged. The pair from fetchTimedResponseAsync gives the access-code response that
 * connectToHosts uses to open a TopicConnection. It also gives a start time that pollUntilTimeout
 * can count down from. parseMessageText and getServicesReverseConnection then read messages and
 * errors from the chosen connection.
 */
package app.core

import android.content.Context
import android.os.SystemClock
import app.connection2.GateInfo
import preference.DeviceIdentity
import preference.SettingPreferences
import app.log.Logger2
import app.util2.AppUtils
import app.util2.NetworkChecker
import com.raltetix.rs.exception.RCException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

@Suppress("kotlin:S1192")
object ReverseSupportClient {

    /**
     * 5 * 60 * 1000 = 300000 ms, added to the start time in pollUntilTimeout.
     */
    const val TIMEOUT_MS = 5 * 60 * 1000L
    /**
     * Tick period for pollUntilTimeout; the first tick fires with no delay.
     */
    const val POLL_INTERVAL_MS = 500L

    fun disconnect(conn: TopicConnection): Completable {
        return Completable.fromAction { conn.disconnect() }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Calls expireAccessCode for the given code and this device's key; any failure that is not
     * already an RCException becomes code 63908.
     */
    fun getReverseCode(reverseCode: String): Completable {
        return Completable.fromAction { registerReverseCode(reverseCode) }
                .subscribeOn(Schedulers.io())
                .doOnError { logRegisterReverseCodeError(it) }
                .onErrorResumeNext { Completable.error(toRCException(it, 63908)) }
    }

    fun getSessionAccessCode(): String {
        // Returns an empty string unless registration is enabled and the device is registered;
        // fetchTimedResponse sends that value with the device key.
        return if (SettingPreferences.registerDeviceEnabled && DeviceIdentity.deviceRegistered) DeviceIdentity.deviceCode else ""
    }

    fun getDeviceKey(): String {
        return DeviceIdentity.deviceId
    }

    fun isReverseSupportEnabled(): Boolean {
        return SettingPreferences.mivaRiaEnabled
    }

    /**
     * doOnSubscribe comes before subscribeOn, so the network check runs on the subscribing thread.
     * Its RCException 63904 ends the Single and survives the mapping. Every other error is also
     * turned into 63904.
     */
    fun fetchTimedResponseAsync(): Single<Pair<Long, GateInfo.AccessCodeInfo>> {
        return Single.fromCallable { fetchTimedResponse() }
                .doOnSubscribe { ensureReverseSupportEnabled(it) }
                .subscribeOn(Schedulers.io())
                .doOnError { logReverseCodeError(it) }
                .onErrorResumeNext(Function { singleFromReverseCodeError(it) })
    }

    fun notifyPushServerAsync(conn: TopicConnection): Completable {
        val host = conn.uri.removePrefix("ssl://")
        return Completable.fromAction { sendNotifyRequest(host) }
                .subscribeOn(Schedulers.io())
                .doOnError { logNotifyPushError(it) }
    }

    /**
     * Text that is not JSON becomes an empty object and fails the action filter, and a missing
     * body gives "". If the message stream errors, the "" from onErrorReturn is dropped by the
     * blank filter, so subscribers see only completion.
     */
    fun parseMessageText(conn: TopicConnection): Observable<String> {
        return conn.messages
                .map { parseMessageJson(it) }
                .filter { msgJson -> msgJson.optString("action") == "REVERSE_ZVIEWER_WAIT_CONNECT_OK" }
                .map { t -> t.optJSONObject("body")?.optString("accessCode") ?: "" }
                .doOnError { logParseMessageError(it) }
                .onErrorReturn { "" }
                .filter { code -> !code.isBlank() }
                .toObservable()
    }

    /**
     * Saves the code under GateInfo.productTypeHelp; failures not already RCException become code
     * 60000.
     */
    fun connectionReverseServer(context: Context, accessCode: String): Completable {
        return Completable.fromAction { storeAccessCode(context, accessCode) }
                .subscribeOn(Schedulers.io())
                .doOnError { logConnectReverseServerError(it) }
                .onErrorResumeNext { Completable.error(toRCException(it, 60000)) }
    }

    /**
     * Servers are tried in order: each gets a pending force-disconnect message, then connects with
     * pnsToken. take(1) stops at the first connected one. An empty server list hits
     * switchIfEmpty's "No host". If no host connects, singleOrError fails. Both cases end as code
     * 63905.
     */
    fun connectToHosts(response: GateInfo.AccessCodeInfo): Single<TopicConnection> {
        return response.servers.toObservable()
                .map { getSslHost(it) }
                .map { getReverseConnection(response, it) }
                .doOnNext { conn -> sendForceDisconnect(response, conn) }
                // Completing without any connected host is an error
                .switchIfEmpty(Observable.error(RuntimeException("No host")))
                .doOnNext { conn -> sendAccessCodeToConnection(response, conn) }
                .filter { isActiveConnection(it) }
                .subscribeOn(Schedulers.io())
                .take(1L)
                .singleOrError()
                .doOnError { logReverseCodeStateError(it) }
                .onErrorResumeNext(Function { Single.error(toRCException(it, 63905)) })
    }

    /**
     * Delivers the connection's error signal on the main thread, mapping failures to code 63905.
     */
    fun getServicesReverseConnection(conn: TopicConnection): Completable {
        return conn.errors
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { logSubscribeStateError(it) }
                .onErrorResumeNext { Completable.error(toRCException(it, 63905)) }
    }

    /**
     * Emits the milliseconds left until five minutes after pageLimitTime. With a start of 10000,
     * endTime is 310000: at 309800 it emits 200, and at 310300 the value is negative, so the
     * stream completes. Zero is still emitted.
     */
    fun pollUntilTimeout(pageLimitTime: Long): Observable<Long> {
        val endTime = pageLimitTime + TIMEOUT_MS
        return Observable.interval(0L, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .map { endTime - SystemClock.elapsedRealtime() }
                .takeWhile { remaining -> remaining >= 0 }
    }

    /**
     * Returning an existing RCException keeps the code set by an inner step. For example, 63904
     * from the network check is not replaced by an outer mapping.
     */
    fun toRCException(throwable: Throwable?, code: Int): RCException {
        if (throwable is RCException) {
            return throwable
        }
        return RCException(this, code)
    }

    private fun sendNotifyRequest(host: String) {
        GateInfo.getInstance().savePushServer(getDeviceKey(), host, "A")
    }

    private fun fetchTimedResponse(): Pair<Long, GateInfo.AccessCodeInfo> {
        // Taken before the blocking request, so the start time comes before the request's own
        // latency.
        val start = SystemClock.elapsedRealtime()
        val response = GateInfo.getInstance().requestAccessCode(getDeviceKey(), getSessionAccessCode())
        return start to response
    }

    private fun sendForceDisconnect(response: GateInfo.AccessCodeInfo, conn: TopicConnection) {
        val url = GateInfo.getInstance().buildServicePage("reverse_device/accesscode_expire")
        // JSON built by string interpolation, with the service URL carrying devicekey, accesscode
        // and sendToSessionServer=1. It is queued on the connection under
        // "/client/force_disconnect".
        val fallbackPayload = "{\"url\": \"$url?devicekey=${getDeviceKey()}&accesscode=${response.accessCode}&sendToSessionServer=1\"}"
        conn.setPendingMessage("/client/force_disconnect", fallbackPayload)
    }

    private fun sendAccessCodeToConnection(response: GateInfo.AccessCodeInfo, conn: TopicConnection) {
        conn.connect(response.pnsToken)
    }

    private fun getSslHost(host: String): String {
        return "ssl://" + host
    }

    private fun getReverseConnection(response: GateInfo.AccessCodeInfo, uri: String): TopicConnection {
        // A null or empty pnsToken falls back to a topic built from the device key; otherwise the
        // response's pnsTopicPrefix is used.
        return if (response.pnsToken.isNullOrEmpty()) {
            TopicConnection(uri, "SERVICES/RC/${getDeviceKey()}/REVERSE_SUPPORT")
        } else {
            TopicConnection(uri, response.pnsTopicPrefix)
        }
    }

    private fun isActiveConnection(conn: TopicConnection): Boolean {
        return conn.isConnected
    }

    private fun registerReverseCode(code: String) {
        GateInfo.getInstance().expireAccessCode(code, getDeviceKey(), true)
    }

    private fun storeAccessCode(context: Context, code: String) {
        AppUtils.saveString(context, GateInfo.productTypeHelp, code)
    }

    /**
     * Checks only network connectivity and throws RCException 63904 when it is absent.
     */
    private fun ensureReverseSupportEnabled(disposable: Disposable) {
        if (!NetworkChecker.isNetworkConnected()) {
            throw RCException(this, 63904)
        }
    }

    private fun logReverseCodeError(throwable: Throwable?) {
        Logger2.error("Failed to get reverse code :: $throwable")
        Logger2.warnTrace(throwable)
    }

    private fun logRegisterReverseCodeError(throwable: Throwable?) {
        Logger2.error("Failed to query expire reverse code :: $throwable")
        Logger2.warnTrace(throwable)
    }

    private fun logNotifyPushError(throwable: Throwable?) {
        Logger2.error("Failed to notify push server :: $throwable")
        Logger2.warnTrace(throwable)
    }

    private fun logSubscribeStateError(throwable: Throwable?) {
        Logger2.error("Failed to subscribe reverse code state :: $throwable")
        Logger2.warnTrace(throwable)
    }

    private fun logReverseCodeStateError(throwable: Throwable?) {
        Logger2.error("Failed to subscribe reverse code state :: $throwable")
        Logger2.warnTrace(throwable)
    }

    private fun logConnectReverseServerError(throwable: Throwable?) {
        Logger2.error("Failed to connect auth server :: $throwable")
        Logger2.warnTrace(throwable)
    }

    /**
     * Generic so it can serve as the resume function for a Single of any type.
     */
    private fun <T> singleFromReverseCodeError(throwable: Throwable?): SingleSource<T> {
        return Single.error(toRCException(throwable, 63904))
    }

    private fun logParseMessageError(throwable: Throwable?) {
        Logger2.warn("Failed to parse message :: $throwable")
    }

    private fun parseMessageJson(text: String): JSONObject {
        // Never throws on malformed text; logs it and returns an empty object, which
        // parseMessageText then filters out.
        return try {
            JSONObject(text)
        } catch (e: JSONException) {
            logParseMessageError(e)
            JSONObject()
        }
    }
}
