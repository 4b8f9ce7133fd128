package app.mivaria

import android.app.Application
import preference.SettingPreferences

/** The hidden gateway setting: gateway address and SSL, written on save. */
class GatewaySettingViewModel(application: Application) : SettingViewModel(application) {
    val gatewayAddress = createTextState(SettingPreferences.gatewayServerAddress)
    val enabled = createBoolState(SettingPreferences.gatewayServerSslEnabled)

    init {
        disposables.add(saveSubject.subscribe {
            SettingPreferences.gatewayServerAddress = gatewayAddress.toStringValue()
            SettingPreferences.gatewayServerSslEnabled = enabled.requireValue()
        })
    }
}
