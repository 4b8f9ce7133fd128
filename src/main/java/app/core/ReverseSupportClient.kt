package app.core

import android.content.Context
import android.os.SystemClock
import app.connection2.GateInfoWrapper
import preference.DeviceIdentity
import preference.SettingPreferences
import app.log.Logger2
import app.util2.AppUtils
import app.util2.NetworkChecker
import com.raltetix.rs.exception.RCException
import java.util.concurrent.TimeUnit
import org.json.JSONObject

@Suppress("kotlin:S1192")
object ReverseSupportClient {

    /**
     * 5 * 60 * 1000 = 300_000 ms.
     */
    const val TIMEOUT_MS = 5 * 60 * 1000L
    const val POLL_INTERVAL_MS = 500L

    fun disconnect(conn: TopicConnection): vg.c_2 {
        return vg.c_2.T { conn.disconnect() }
                .K0(ai.b_2.d())
    }

    fun getReverseCode(reverseCode: String): vg.c_2 {
        return vg.c_2.S { registerReverseCode(reverseCode) }
                .K0(ai.b_2.d())
                .L { logRegisterReverseCodeError(it) }
                .r0 { vg.c_2.Q(toRCException(it, 63908)) }
    }

    fun getSessionAccessCode(): String {
        // This is empty unless device registration is enabled and the device is already
        // registered.
        return if (SettingPreferences.getRegisterDeviceEnabled() && DeviceIdentity.isDeviceRegistered()) DeviceIdentity.getDeviceCode() else ""
    }

    fun getDeviceKey(): String {
        return DeviceIdentity.getDeviceId()
    }

    fun isReverseSupportEnabled(): Boolean {
        return SettingPreferences.isReverseSupportEnabled()
    }

    fun fetchTimedResponseAsync(): vg.k0_2<Pair<Long, GateInfoWrapper.AccessCodeInfo>> {
        return vg.k0_2.j0 { fetchTimedResponse() }
                .V { ensureReverseSupportEnabled(it) }
                .e1(ai.b_2.d())
                .T { logReverseCodeError(it) }
                .K0 { singleFromReverseCodeError(it) }
    }

    fun notifyPushServerAsync(conn: TopicConnection): vg.c_2 {
        val host = conn.uri.removePrefix("ssl://")
        return vg.c_2.T { sendNotifyRequest(host) }
                .K0(ai.b_2.d())
                .L { logNotifyPushError(it) }
    }

    fun parseMessageText(conn: TopicConnection): vg.b0_2<String> {
        return conn.messages
                .M3 { JSONObject(it) }
                .p2 { msgJson -> msgJson.getString("action") == "REVERSE_ZVIEWER_WAIT_CONNECT_OK" }
                .M3 { t -> t.getJSONObject("body").getString("accessCode") }
                .d2 { logParseMessageError(it) }
                .E4 { "" }
                .p2 { code -> !code.isBlank() }
                .O7()
    }

    fun connectionReverseServer(context: Context, accessCode: String): vg.c_2 {
        return vg.c_2.T { storeAccessCode(context, accessCode) }
                .K0(ai.b_2.d())
                .L { logConnectReverseServerError(it) }
                .r0 { vg.c_2.Q(toRCException(it, 60000)) }
    }

    fun connectToHosts(response: GateInfoWrapper.AccessCodeInfo): vg.k0_2<TopicConnection> {
        return zh.l_2.A(response.hosts)
                .A3 { getSslHost(it) }
                .A3 { getReverseConnection(response, it) }
                .U1(dh.g_2<TopicConnection> { conn -> sendForceDisconnect(response, conn) }, fh.a_2.d, fh.a_2.c, fh.a_2.c)
                // Completing without any connected host is an error
                .R1 { throw RuntimeException("No host") }
                .U1(dh.g_2<TopicConnection> { conn -> sendAccessCodeToConnection(response, conn) }, fh.a_2.d, fh.a_2.c, fh.a_2.c)
                .h2 { isActiveConnection(it) }
                .J5(ai.b_2.d())
                .a6(1L)
                .l5()
                .T { logReverseCodeStateError(it) }
                .K0 { vg.k0_2.Z(toRCException(it, 63905)) }
    }

    fun getServicesReverseConnection(conn: TopicConnection): vg.c_2 {
        return conn.errors
                .o0(yg.b_2.c())
                .L { logSubscribeStateError(it) }
                .r0 { vg.c_2.Q(toRCException(it, 63905)) }
    }

    fun pollUntilTimeout(pageLimitTime: Long): vg.b0_2<Long> {
        // pageLimitTime must be on the SystemClock.elapsedRealtime() clock, the same one
        // fetchTimedResponse records. Example: pageLimitTime 10_000 gives endTime 310_000, so at
        // 309_800 the remaining time is 200 ms.
        val endTime = pageLimitTime + TIMEOUT_MS
        return vg.b0_2.e3(0L, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .A3 { endTime - SystemClock.elapsedRealtime() }
                .o6 { remaining -> remaining >= 0 }
    }

    /**
     * An existing RCException is returned unchanged, so its own code is kept; any other throwable,
     * null included, becomes a new RCException with the given code.
     */
    fun toRCException(throwable: Throwable?, code: Int): RCException {
        if (throwable is RCException) {
            return throwable
        }
        return RCException(this, code)
    }

    private fun sendNotifyRequest(host: String) {
        GateInfoWrapper.getInstance().savePushServer(getDeviceKey(), host, "A")
    }

    private fun fetchTimedResponse(): Pair<Long, GateInfoWrapper.AccessCodeInfo> {
        // The start time is taken before the request, so a deadline based on it also counts the
        // request's own latency.
        val start = SystemClock.elapsedRealtime()
        val response = GateInfoWrapper.getInstance().requestAccessCode(getDeviceKey(), getSessionAccessCode())
        return start to response
    }

    private fun sendForceDisconnect(response: GateInfoWrapper.AccessCodeInfo, conn: TopicConnection) {
        val url = GateInfoWrapper.getInstance().buildServicePage("reverse_device/accesscode_expire")
        // The URL carries the device key and access code as query parameters and is stored on the
        // connection as a pending force_disconnect message.
        val fallbackPayload = "{\"url\": \"$url?devicekey=${getDeviceKey()}&accesscode=${response.accessCode}&sendToSessionServer=1\"}"
        conn.setPendingMessage("/client/force_disconnect", fallbackPayload)
    }

    private fun sendAccessCodeToConnection(response: GateInfoWrapper.AccessCodeInfo, conn: TopicConnection) {
        // pnsToken may be null or empty here when the device-key topic was chosen.
        conn.connect(response.pnsToken)
    }

    private fun getSslHost(host: String): String {
        return "ssl://" + host
    }

    private fun getReverseConnection(response: GateInfoWrapper.AccessCodeInfo, uri: String): TopicConnection {
        // A null or empty pnsToken selects a topic built from the device key; otherwise the topic
        // comes from the server response.
        return if (response.pnsToken.isNullOrEmpty()) {
            TopicConnection(uri, "SERVICES/RC/${getDeviceKey()}/REVERSE_SUPPORT")
        } else {
            TopicConnection(uri, response.topicPrefix)
        }
    }

    private fun isActiveConnection(conn: TopicConnection): Boolean {
        return conn.isConnected()
    }

    private fun registerReverseCode(code: String) {
        GateInfoWrapper.getInstance().expireAccessCode(code, getDeviceKey(), true)
    }

    private fun storeAccessCode(context: Context, code: String) {
        AppUtils.saveString(context, GateInfoWrapper.productTypeHelp, code)
    }

    private fun ensureReverseSupportEnabled(disposable: ah.c_2) {
        // Being offline fails with 63904, the same code that singleFromReverseCodeError uses for
        // request failures.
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

    private fun <T> singleFromReverseCodeError(throwable: Throwable?): vg.q0_2<T> {
        return vg.k0_2.Z(toRCException(throwable, 63904))
    }

    private fun logParseMessageError(throwable: Throwable?) {
        Logger2.warn("Failed to parse message :: $throwable")
    }
}
