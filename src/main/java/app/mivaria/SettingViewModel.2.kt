package app.mivaria

import android.app.Application
import android.text.TextUtils
import app.core.MessageDialogConfig
import app.disposables.DisposableUtil
import app.functions.RxFunctions
import preference.DeviceIdentity
import preference.SettingPreferences
import app.subjects.BehaviorSubject
import app.text.PathJoiner
import app.util2.BuildFlavor
import com.raltetix.rs.activity.raltetix.R

/**
 * Every subject starts from the stored preference, so the screen opens on saved values and nothing
 * is written back until saveSubject emits.
 */
class SettingViewModel(application: Application) : BaseSettingViewModel(application) {

    val serverAddress = BehaviorSubject<CharSequence>(SettingPreferences.getUpdateServerAddress2())
    val sslEnabled = BehaviorSubject(SettingPreferences.getUpdateServerSslEnabled2())
    val fixSslEnabled = BehaviorSubject<Boolean>(application.resources.getBoolean(R.bool.SERVER_FIX_SSL_VALUE))
    val updateSettingVisible = BehaviorSubject<Boolean>(resolveUpdateSettingVisible(application))
    val mivaRiaEnabled = BehaviorSubject(SettingPreferences.getAutoUpdateEnabled2())
    val remoteConnEnabled = BehaviorSubject(SettingPreferences.getProxyConfigEnabled2())
    val remoteHost = BehaviorSubject<CharSequence>(SettingPreferences.getProxyServerAddress2())
    val remotePort = BehaviorSubject<CharSequence>(SettingPreferences.getProxyServerPort2().toString())
    val userId = BehaviorSubject<CharSequence>(SettingPreferences.getProxyAuthUserName2())
    val password = BehaviorSubject<CharSequence>(SettingPreferences.getProxyAuthPassword2())
    val registerDeviceEnabled = BehaviorSubject(SettingPreferences.getMivaRiaEnabled2())
    val forceServerChange = BehaviorSubject(SettingPreferences.getRegisterDeviceEnabled2())
    val registerDeviceVisible = BehaviorSubject<Boolean>(SettingPreferences.getMivaRiaEnabled2() && application.resources.getBoolean(R.bool.IS_REGISTER_DEVICE_VISIBLE))
    val confirmEnabled = BehaviorSubject(true)

    init {
        visibleState.onNext(false)
        // These three listeners keep confirmEnabled in step: while the remote connection is on,
        // confirm needs both host and port to be non-blank.
        DisposableUtil.addTo(remoteConnEnabled.subscribe({ updateConfirmEnabled(it) }, RxFunctions.defaultOnError, RxFunctions.defaultOnComplete, RxFunctions.defaultOnSubscribe), disposables)
        DisposableUtil.addTo(remoteHost.subscribe({ updateConfirmFromUser(it) }, RxFunctions.defaultOnError, RxFunctions.defaultOnComplete, RxFunctions.defaultOnSubscribe), disposables)
        DisposableUtil.addTo(remotePort.subscribe({ updateConfirmFromHost(it) }, RxFunctions.defaultOnError, RxFunctions.defaultOnComplete, RxFunctions.defaultOnSubscribe), disposables)
        // The guard dialogs are wired only for an already registered device whose stored register
        // flag is on; otherwise these switches change freely.
        if (SettingPreferences.getRegisterDeviceEnabled2() && DeviceIdentity.isDeviceRegistered()) {
            // Turning the register switch off while forceServerChange is true asks first; the
            // cancel button sets it back to true.
            registerDeviceEnabled.filter { isNotEnabledAndForced(it) }.subscribe { showDisableDialog(it) }
            // Only a false value raises this dialog, so the true pushed back by its cancel button
            // does not reopen it.
            forceServerChange.filter { isNotTrue(it) }.subscribe { showServerChangeDialog(it) }
        }
        // Both listeners run on each saveSubject emission; saveSettings is the one that writes the
        // preferences.
        saveSubject.subscribe { saveSettings(it) }
        saveSubject.subscribe(UnitCallback()::invoke)
    }
    fun resolveUpdateSettingVisible(application: Application) : Boolean {
        return !(BuildFlavor.instance.containsFlavor(application, "shbanktablet")) && application.resources.getBoolean(R.bool.IS_SUPPORT_UPDATE_SETTING_VISIBLE)
    }
    private fun getMivaRiaSettingLabel() = resources.getText(R.string.reverse_conn_setting)
    private fun getServerAddressText() = serverAddress.value?.trim().toString()

    // A registered device must confirm before its server address changes
    override fun save() {
        // Lazy so the trimmed address is computed once and shared by the comparison and the dialog
        // message.
        val newAddress = lazy { getServerAddressText() }
        // An unregistered device, or an unchanged address, saves straight away.
        if (DeviceIdentity.isDeviceRegistered() && SettingPreferences.getUpdateServerAddress2() != getStringValue(newAddress)) {
            val messageDialogConfig = MessageDialogConfig(
                titleProvider = { getMivaRiaSettingLabel() },
                messageProvider = { buildServerChangeMessage(newAddress) },
                negativeButton = MessageDialogConfig.DialogButton(
                    labelProvider = { getConfirmLabel() },
                    action = { emitCloseEvent() }
                )
            )
            // Saving waits for the dialog; its only button emits on saveSubject, so confirming
            // still saves, and saveSettings then clears the registration.
            dispatchAction(messageDialogConfig)
        } else {
            saveSubject.onNext(Unit)
        }
    }

    private fun getStringValue(lazy: Lazy<String>) : String {
        return lazy.value
    }
    private fun emitCloseEvent() {
        this.saveSubject.onNext(Unit)
    }

    private fun getConfirmLabel() = resources.getText(R.string.common_confirm)

    private fun buildServerChangeMessage(newAddress: Lazy<String>) : CharSequence {
        return "<" + getStringValue(newAddress) + ">\n" + this.resources.getText(R.string.dialog_msg_registered_device_change_server)
    }
    
    private fun getMivaRiaTitleText() = resources.getText(R.string.reverse_conn_setting)
    private fun getDisableMessage() = PathJoiner.join(this.resources.getString(R.string.dialog_msg_disable_reverse_conn), "\n", this.resources.getString(R.string.dialog_msg_disable_reg_device))
    
    private fun showDisableDialog(bool: Boolean) {
        val messageDialogConfig = MessageDialogConfig(
            titleProvider = { getMivaRiaTitleText() },
            messageProvider = { getDisableMessage() },
            negativeButton = MessageDialogConfig.DialogButton(
                labelProvider = { disableButtonText() },
                action = DismissCallback()
            ),
            positiveButton = MessageDialogConfig.DialogButton(
                labelProvider = { getCancelLabelText() },
                action = { enableRegisterDevice() }
            )
        )
        dispatchAction(messageDialogConfig)
    }

    private fun getCancelLabelText() = resources.getText(R.string.useragree_cancel)

    private fun enableRegisterDevice() {
        this.registerDeviceEnabled.onNext(true)
    }

    private fun updateConfirmFromHost(sequence: CharSequence) {
        // Compared with true because the subject's value may be null.
        val enabled = remoteConnEnabled.value
        if (enabled == true) {
            val host = this.remoteHost.value?.toString() ?: ""
            // Whitespace-only text counts as blank, so "  " for host or port disables confirm.
            this.confirmEnabled.onNext(!host.isBlank() && !sequence.isBlank())
        }
    }


    private fun mivaRiaTitle() = resources.getText(R.string.reverse_conn_setting)
    private fun getRegDeviceMessage() = resources.getText(R.string.dialog_msg_disable_reg_device)

    private fun showServerChangeDialog(bool: Boolean) {
        val messageDialogConfig = MessageDialogConfig(
            titleProvider = { mivaRiaTitle() },
            messageProvider = { getRegDeviceMessage() },
            negativeButton = MessageDialogConfig.DialogButton(
                labelProvider = { getCancelButtonText() },
                action = ServerChangeCallback()
            ),
            positiveButton = MessageDialogConfig.DialogButton(
                labelProvider = { getCancelLabel() },
                action = { enableChangeServer() }
            )
        )
        dispatchAction(messageDialogConfig)
    }

    private fun getCancelLabel() = resources.getText(R.string.useragree_cancel)

    private fun disableButtonText() = resources.getText(R.string.dialog_btn_txt_disable)

    private fun getCancelButtonText() = resources.getText(R.string.dialog_btn_txt_disable)

    private fun enableChangeServer() {
        this.forceServerChange.onNext(true)
    }

    private fun isNotTrue(value: Boolean) : Boolean {
        return !value
    }

    private fun isNotEnabledAndForced(enabled: Boolean): Boolean {
        val forced = forceServerChange.value
        return !enabled && forced == true
    }

    // Confirm is only restricted while the remote connection settings are in use
    private fun updateConfirmEnabled(enabled: Boolean) {
        if (enabled) {
            val host = this.remoteHost.value?.toString() ?: ""
            val port = this.remotePort.value?.toString() ?: ""
            // Host "a" with port " " gives false; host "a" with port "80" gives true.
            val result = !host.isBlank() && !port.isBlank()
            this.confirmEnabled.onNext(result)
        } else {
            // With the remote connection off, host and port are ignored.
            this.confirmEnabled.onNext(true)
        }
    }



    private fun updateConfirmFromUser(sequence: CharSequence) {
        val enabled = this.remoteConnEnabled.value
        if (enabled == true) {
            val port = this.remotePort.value?.toString() ?: ""
            this.confirmEnabled.onNext(!sequence.isBlank() && !port.isBlank())
        }
    }

    fun parsePortOrDefault(s: String, defaultValue: Int) : Int {
        // Only non-blank, digit-only text is parsed: "80" gives 80, while "", "8a" or "-1" give
        // defaultValue.
        return if (!s.isBlank() && TextUtils.isDigitsOnly(s)) {
            s.toInt()
        } else {
            defaultValue
        }
    }

    private fun saveSettings(unit: Unit) {
        // Stored trimmed, so the comparison below also uses the trimmed value.
        val trimmedAddress = this.serverAddress.value?.trim().toString()

        // A new server address invalidates the current device registration
        val isAddressChanged = SettingPreferences.getUpdateServerAddress2() != trimmedAddress
        if (isAddressChanged) {
            // The registration is cleared before the new address is stored, so it is never kept
            // alongside a different server.
            DeviceIdentity.setDeviceCode("")
            DeviceIdentity.setDeviceRegistered(false)
        }
        SettingPreferences.setUpdateServerAddress(trimmedAddress)
        SettingPreferences.setUpdateServerSslEnabled(this.sslEnabled.value!!)
        // The auth server shares the update server's address and SSL flag.
        SettingPreferences.setAuthServerAddress(trimmedAddress)
        SettingPreferences.setAuthServerSslEnabled(this.sslEnabled.value!!)
        SettingPreferences.setAutoUpdateEnabled(this.mivaRiaEnabled.value!!)
        SettingPreferences.setProxyConfigEnabled(this.remoteConnEnabled.value!!)
        SettingPreferences.setProxyServerAddress(this.remoteHost.value?.trim().toString())
        SettingPreferences.setProxyServerPort(
            parsePortOrDefault(this.remotePort.value?.trim().toString(),8080)
        )
        val userId = this.userId.value?.trim().toString()
        SettingPreferences.setGatewayServerAddress(userId)

        SettingPreferences.setProxyAuthPassword(this.password.value?.trim().toString())
        SettingPreferences.setMivaRiaEnabled(this.registerDeviceEnabled.value!!)
        // Reads the reverse-connection flag after the write above, so forceServerChange is kept
        // only when that flag is now on; otherwise false is stored.
        SettingPreferences.setRegisterDeviceEnabled(if (SettingPreferences.getMivaRiaEnabled2()) {
            forceServerChange.value!!
        } else {
            false
        })
    }
}
