package app.core

import ai.b_2
import app.connection2.GateInfo
import app.log.Logger
import preference.DeviceIdentity
import preference.SettingPreferences
import app.util2.NetworkChecker
import com.raltetix.rs.exception.RCException
import fh.a_2
import org.json.JSONObject
import vg.b0_2
import vg.c_2
import vg.k0_2
import zh.l_2

object PushRegistrar {

    fun isPushSupported() = SettingPreferences.getRegisterDeviceEnabled()

    fun getDeviceCode() = DeviceIdentity.getDeviceCode2()

    fun getDeviceId() = DeviceIdentity.getDeviceId3()

    /**
     * With registration enabled, this and needsRegistration are exact opposites. With it disabled,
     * both are false. An empty device code counts as no code.
     */
    fun isRegisteredDevice() = SettingPreferences.getRegisterDeviceEnabled() && getDeviceCode().isNotEmpty() && DeviceIdentity.isDeviceRegistered()

    fun needsRegistration() = SettingPreferences.getRegisterDeviceEnabled() && (getDeviceCode().isEmpty() || !DeviceIdentity.isDeviceRegistered())

    /**
     * True when registration is disabled but a stored device code or the registered flag is still
     * set.
     */
    fun isUnregistrationNeeded() = !SettingPreferences.getRegisterDeviceEnabled() && (getDeviceCode().isNotEmpty() || DeviceIdentity.isDeviceRegistered())

    fun resetRegistration() {
        DeviceIdentity.setDeviceRegistered(true)
    }

    /**
     * An existing RCException passes through with its own code, so the network-check codes 63906
     * and 63005 are kept. Any other error gets the given code.
     */
    fun toRcException(t : Throwable, code : Int) : RCException {
        return when(t) {
            is RCException -> t
            else -> RCException(this, code)
        }
    }

    fun fetchDeviceCodeSingle(): k0_2<GateInfo.DeviceRegisterInfo> {
        return k0_2.j0(fun() : GateInfo.DeviceRegisterInfo {
            // Registers under the current device id. The returned info carries the device code,
            // hosts, token and topic prefix used below.
            return GateInfo.getInstance().registerDevice(getDeviceId())
        })
            .V {
                if (!NetworkChecker.readNetworkConnected2()) {
                    throw RCException(this, 63906)
                }
            }
            .e1(b_2.d())
            .T { Logger.error("Failed to get device code :: ".plus(it)); Logger.warnTrace(it) }
            .K0 { k0_2.Z<GateInfo.DeviceRegisterInfo>(toRcException(it, 63906)) }
    }

    fun connectToHosts(register : GateInfo.DeviceRegisterInfo) : k0_2<TopicConnection> {
        return l_2.A(register.hosts)
            .A3(fun(host : String) : String {
                return "ssl://$host"
            })
            .A3(fun(host : String) : TopicConnection {
                return createConnectionFor(
                    register,
                    host
                )
            })
            .R1 { throw RuntimeException("No host") }
            // per-connection callback; error, complete and terminate handlers are no-ops
            .U1(
                fun(connection : TopicConnection) {
                    sendDeviceCodeTo(
                        register,
                        connection
                    )
                }, a_2.d, a_2.c, a_2.c)
            .h2(fun(connection : TopicConnection) : Boolean {
                // Only connections that report connected are kept.
                return connection.isConnected()
            })
            .J5(b_2.d())
            .a6(1L)
            .l5()
            .T { Logger.error("Failed to subscribe device code state :: ".plus(it)); Logger.warnTrace(it) }
            .K0(fun(error : Throwable) : k0_2<TopicConnection> {
                return k0_2.Z<TopicConnection>(toRcException(error, 63907))
            })
    }

    fun storeDeviceCode(register : GateInfo.DeviceRegisterInfo) {
        storeDeviceCode(register.deviceCode)
        DeviceIdentity.setDeviceRegistered(register.register)
    }

    private fun storeDeviceCode(deviceCode: String) {
        DeviceIdentity.setDeviceCode(deviceCode)
    }

    private fun createConnectionFor(register: GateInfo.DeviceRegisterInfo, uri: String): TopicConnection {
        // Without a PNS token the topic is built from the device id, so id "abc" gives
        // "SERVICES/RC/abc/REVERSE_DEVICE". Otherwise the server's topicPrefix is used.
        return if (register.pnsToken.isNullOrEmpty()) {
            val dynamicTopic = "SERVICES/RC/${getDeviceId()}/REVERSE_DEVICE"

            TopicConnection(uri, dynamicTopic)
        } else {
            TopicConnection(uri, register.topicPrefix)
        }
    }

    private fun sendDeviceCodeTo(register: GateInfo.DeviceRegisterInfo, it: TopicConnection) {
        // pnsToken is passed as is, so it may be null or empty when the device-id topic was
        // chosen.
        it.connect2(register.pnsToken)
    }

    fun connectWithSslHost(connection: TopicConnection): c_2 {
        val host = connection.uri.removePrefix("ssl://")
        return c_2.T {
            notifyPushServer(host)
        }
            .K0(b_2.d())
            .L(fun(it : Throwable) {
                Logger.error("Failed to notify push server :: ".plus(it)); Logger.warnTrace(it)
            })
    }

    private fun notifyPushServer(host: String) {
        GateInfo.getInstance().savePushServer(getDeviceId(), host, "R")
    }

    fun connectionCompletable(connection: TopicConnection) : c_2 {
        return connection.errors
            .o0(yg.b_2.c())
            .L(fun(error : Throwable) {
                Logger.error("Failed to subscribe device code state :: ".plus(error)); Logger.warnTrace(error)
            })
            .r0(fun (error : Throwable) = c_2.Q(toRcException(error, 63907)))
    }

    fun clearDeviceCode() {
        // An empty string is what the registration checks treat as no device code.
        storeDeviceCode("")
        DeviceIdentity.setDeviceRegistered(false)
    }

    fun unregisterDevice() : c_2 {
        // Uses the stored device code, so this must run before clearDeviceCode empties it.
        return c_2.T { GateInfo.getInstance().unregisterDevice(getDeviceId(), getDeviceCode()) }
            // subscribe hook checks the network; the remaining lifecycle handlers are no-ops
            .N({
                if (!NetworkChecker.readNetworkConnected2()) {
                    throw RCException(this, 63005)
                }
            }, a_2.d, a_2.c, a_2.c, a_2.c, a_2.c)
            .K0(b_2.d())
            .L { Logger.error("Failed to query unregister device :: ".plus(it)); Logger.warnTrace(it) }
            .r0(fun(error : Throwable) = c_2.Q(toRcException(error, 63909)))
    }

    fun subscribeConnection(connection: TopicConnection) : c_2 {
        return c_2.T { connection.disconnect2() }.K0(b_2.d())
    }

    fun observeReverseDeviceAck(conn : TopicConnection) : b0_2<Unit> {
        return conn
            .messages
            .M3(::parseJsonText)
            .p2(::isReverseRegisterOk)
            .d2(::onParseError)
            .M3(::returnTrueForJson)
            .E4(::returnFalseForError)
            .p2(::alwaysTrue)
            .M3(::mapBooleanToUnit)
            .O7()
    }

    private fun parseJsonText(text: String) : JSONObject {
        // Text that is not a JSON object makes this constructor throw JSONException.
        return JSONObject(text)
    }

    private fun isReverseRegisterOk(json : JSONObject) : Boolean {
        // getString throws JSONException when "action" is missing.
        val action = json.getString("action")
        return "REVERSE_DEVICE_NUMBER_REGISTER_OK" == action
    }

    private fun returnTrueForJson(it : JSONObject) : Boolean {
        return true
    }

    private fun returnFalseForError(it: Throwable) : Boolean {
        return false
    }

    /**
     * False passes as well as true, so a value produced from an error is not dropped here.
     */
    private fun alwaysTrue(it: Boolean) : Boolean {
        return true
    }

    private fun mapBooleanToUnit(it : Boolean) : Unit {
    }

    private fun onParseError(ex : Throwable?) {
        Logger.warn("Failed to parse message :: ".plus(ex))
    }
}
