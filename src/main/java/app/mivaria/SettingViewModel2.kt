package app.mivaria

import android.app.Application
import android.text.TextUtils
import app.connection2.GateInfo
import app.core.MessageDialogConfig
import preference.DeviceIdentity
import preference.SettingPreferences
import app.util2.BuildFlavor
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.BehaviorSubject

/**
 * Every subject starts from the stored preference, so the screen opens on saved values and nothing
 * is written back until saveSubject emits.
 */
class SettingViewModel2(application: Application) : SettingViewModel(application) {

    val serverAddress = BehaviorSubject.createDefault<CharSequence>(SettingPreferences.updateServerAddress)
    val serverSslEnabled = BehaviorSubject.createDefault(SettingPreferences.updateServerSslEnabled)
    val serverSslLocked = BehaviorSubject.createDefault<Boolean>(application.resources.getBoolean(R.bool.SERVER_FIX_SSL_VALUE))
    val autoUpdateSettingVisible = BehaviorSubject.createDefault<Boolean>(resolveUpdateSettingVisible(application))
    val autoUpdateEnabled = BehaviorSubject.createDefault(SettingPreferences.autoUpdateEnabled)
    val proxyConfigEnabled = BehaviorSubject.createDefault(SettingPreferences.proxyConfigEnabled)
    val proxyServerAddress = BehaviorSubject.createDefault<CharSequence>(SettingPreferences.proxyServerAddress)
    val proxyServerPort = BehaviorSubject.createDefault<CharSequence>(SettingPreferences.proxyServerPort.toString())
    val proxyAuthUserName = BehaviorSubject.createDefault<CharSequence>(SettingPreferences.proxyAuthUserName)
    val proxyAuthPassword = BehaviorSubject.createDefault<CharSequence>(SettingPreferences.proxyAuthPassword)
    val mivaRiaEnabled = BehaviorSubject.createDefault(SettingPreferences.mivaRiaEnabled)
    val registerDeviceEnabled = BehaviorSubject.createDefault(SettingPreferences.registerDeviceEnabled)
    val mivaRiaDetailVisible = BehaviorSubject.createDefault<Boolean>(SettingPreferences.mivaRiaEnabled && application.resources.getBoolean(R.bool.IS_REGISTER_DEVICE_VISIBLE))
    val saveEnabled = BehaviorSubject.createDefault(true)

    init {
        visibleState.onNext(false)
        // These three listeners keep saveEnabled in step: while the remote connection is on,
        // confirm needs both host and port to be non-blank.
        disposables.add(proxyConfigEnabled.subscribe({ updateConfirmEnabled(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        disposables.add(proxyServerAddress.subscribe({ updateConfirmFromUser(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        disposables.add(proxyServerPort.subscribe({ updateConfirmFromHost(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        // The guard dialogs are wired only for an already registered device whose stored register
        // flag is on; otherwise these switches change freely.
        if (SettingPreferences.registerDeviceEnabled && DeviceIdentity.deviceRegistered) {
            // Turning the register switch off while registerDeviceEnabled is true asks first; the
            // cancel button sets it back to true.
            mivaRiaEnabled.filter { isNotEnabledAndForced(it) }.subscribe { showDisableDialog(it) }
            // Only a false value raises this dialog, so the true pushed back by its cancel button
            // does not reopen it.
            registerDeviceEnabled.filter { isNotTrue(it) }.subscribe { showServerChangeDialog(it) }
        }
        // Both listeners run on each saveSubject emission; saveSettings is the one that writes the
        // preferences.
        saveSubject.subscribe { saveSettings(it) }
        saveSubject.subscribe { }
    }
    fun resolveUpdateSettingVisible(application: Application) : Boolean {
        return !(BuildFlavor.containsFlavor(application, "shbanktablet")) && application.resources.getBoolean(R.bool.IS_SUPPORT_UPDATE_SETTING_VISIBLE)
    }
    private fun getMivaRiaSettingLabel() = resources.textOf(R.string.reverse_conn_setting)
    private fun getServerAddressText() = serverAddress.value?.trim().toString()

    // A registered device must confirm before its server address changes
    override fun save() {
        // Lazy so the trimmed address is computed once and shared by the comparison and the dialog
        // message.
        val newAddress = lazy { getServerAddressText() }
        // An unregistered device, or an unchanged address, saves straight away.
        if (DeviceIdentity.deviceRegistered && SettingPreferences.updateServerAddress != getStringValue(newAddress)) {
            val messageDialogConfig = MessageDialogConfig(
                title = { getMivaRiaSettingLabel() },
                message = { buildServerChangeMessage(newAddress) },
                positiveButton = MessageDialogConfig.DialogButton(
                    text = { getConfirmLabel() },
                    onClick = { emitCloseEvent() }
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

    private fun getConfirmLabel() = resources.textOf(R.string.common_confirm)

    private fun buildServerChangeMessage(newAddress: Lazy<String>) : CharSequence {
        return "<" + getStringValue(newAddress) + ">\n" + this.resources.textOf(R.string.dialog_msg_registered_device_change_server)
    }
    
    private fun getMivaRiaTitleText() = resources.textOf(R.string.reverse_conn_setting)
    private fun getDisableMessage() = this.resources.resourceStringOf(R.string.dialog_msg_disable_reverse_conn) + "\n" + this.resources.resourceStringOf(R.string.dialog_msg_disable_reg_device)
    
    private fun showDisableDialog(bool: Boolean) {
        val messageDialogConfig = MessageDialogConfig(
            title = { getMivaRiaTitleText() },
            message = { getDisableMessage() },
            negativeButton = MessageDialogConfig.DialogButton(
                text = { disableButtonText() },
                onClick = {}
            ),
            positiveButton = MessageDialogConfig.DialogButton(
                text = { getCancelLabelText() },
                onClick = { enableRegisterDevice() }
            )
        )
        dispatchAction(messageDialogConfig)
    }

    private fun getCancelLabelText() = resources.textOf(R.string.useragree_cancel)

    private fun enableRegisterDevice() {
        this.mivaRiaEnabled.onNext(true)
    }

    private fun updateConfirmFromHost(sequence: CharSequence) {
        // Compared with true because the subject's value may be null.
        val enabled = proxyConfigEnabled.value
        if (enabled == true) {
            val host = this.proxyServerAddress.value?.toString() ?: ""
            // Whitespace-only text counts as blank, so "  " for host or port disables confirm.
            this.saveEnabled.onNext(!host.isBlank() && !sequence.isBlank())
        }
    }


    private fun mivaRiaTitle() = resources.textOf(R.string.reverse_conn_setting)
    private fun getRegDeviceMessage() = resources.textOf(R.string.dialog_msg_disable_reg_device)

    private fun showServerChangeDialog(bool: Boolean) {
        val messageDialogConfig = MessageDialogConfig(
            title = { mivaRiaTitle() },
            message = { getRegDeviceMessage() },
            negativeButton = MessageDialogConfig.DialogButton(
                text = { getCancelButtonText() },
                onClick = {}
            ),
            positiveButton = MessageDialogConfig.DialogButton(
                text = { getCancelLabel() },
                onClick = { enableChangeServer() }
            )
        )
        dispatchAction(messageDialogConfig)
    }

    private fun getCancelLabel() = resources.textOf(R.string.useragree_cancel)

    private fun disableButtonText() = resources.textOf(R.string.dialog_btn_txt_disable)

    private fun getCancelButtonText() = resources.textOf(R.string.dialog_btn_txt_disable)

    private fun enableChangeServer() {
        this.registerDeviceEnabled.onNext(true)
    }

    private fun isNotTrue(value: Boolean) : Boolean {
        return !value
    }

    private fun isNotEnabledAndForced(enabled: Boolean): Boolean {
        val forced = registerDeviceEnabled.value
        return !enabled && forced == true
    }

    // Confirm is only restricted while the remote connection settings are in use
    private fun updateConfirmEnabled(enabled: Boolean) {
        if (enabled) {
            val host = this.proxyServerAddress.value?.toString() ?: ""
            val port = this.proxyServerPort.value?.toString() ?: ""
            // Host "a" with port " " gives false; host "a" with port "80" gives true.
            val result = !host.isBlank() && !port.isBlank()
            this.saveEnabled.onNext(result)
        } else {
            // With the remote connection off, host and port are ignored.
            this.saveEnabled.onNext(true)
        }
    }



    private fun updateConfirmFromUser(sequence: CharSequence) {
        val enabled = this.proxyConfigEnabled.value
        if (enabled == true) {
            val port = this.proxyServerPort.value?.toString() ?: ""
            this.saveEnabled.onNext(!sequence.isBlank() && !port.isBlank())
        }
    }

    fun parsePortOrDefault(s: String, defaultValue: Int) : Int {
        // Only non-blank, digit-only text that fits an int is parsed: "80" gives 80, while "", "8a",
        // "-1" or "99999999999" give defaultValue.
        return if (!s.isBlank() && TextUtils.isDigitsOnly(s)) {
            s.toIntOrNull() ?: defaultValue
        } else {
            defaultValue
        }
    }

    private fun saveSettings(unit: Unit) {
        // Stored trimmed, so the comparison below also uses the trimmed value.
        val trimmedAddress = this.serverAddress.value?.trim().toString()

        // A new server address invalidates the current device registration
        val isAddressChanged = SettingPreferences.updateServerAddress != trimmedAddress
        if (isAddressChanged) {
            // The registration is cleared before the new address is stored, so it is never kept
            // alongside a different server.
            DeviceIdentity.deviceCode = ""
            DeviceIdentity.deviceRegistered = false
        }
        SettingPreferences.updateServerAddress = trimmedAddress
        SettingPreferences.updateServerSslEnabled = this.serverSslEnabled.value!!
        // The auth server shares the update server's address and SSL flag. GateInfo stores the address and
        // tells its subscribers (VoiceChatManager builds the voice chat for that host).
        GateInfo.getInstance().sendMessage(trimmedAddress)
        SettingPreferences.authServerSslEnabled = this.serverSslEnabled.value!!
        SettingPreferences.autoUpdateEnabled = this.autoUpdateEnabled.value!!
        SettingPreferences.proxyConfigEnabled = this.proxyConfigEnabled.value!!
        SettingPreferences.proxyServerAddress = this.proxyServerAddress.value?.trim().toString()
        SettingPreferences.proxyServerPort =
            parsePortOrDefault(this.proxyServerPort.value?.trim().toString(),8080)

        val userId = this.proxyAuthUserName.value?.trim().toString()
        SettingPreferences.proxyAuthUserName = userId

        SettingPreferences.proxyAuthPassword = this.proxyAuthPassword.value?.trim().toString()
        SettingPreferences.mivaRiaEnabled = this.mivaRiaEnabled.value!!
        // Reads the reverse-connection flag after the write above, so registerDeviceEnabled is kept
        // only when that flag is now on; otherwise false is stored.
        SettingPreferences.registerDeviceEnabled = (if (SettingPreferences.mivaRiaEnabled) {
            registerDeviceEnabled.value!!
        } else {
            false
        })
    }
}
