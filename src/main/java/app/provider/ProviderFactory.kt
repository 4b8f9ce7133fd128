package app.provider

import android.content.Context
import app.core.PushRegistrar
import app.mivaria.BaseViewModel
import preference.SettingPreferences
import settings.BaseFragment
import settings.ConnFragment
import settings.DeviceRegisterFragment
import settings.MivaRiaFragment

/**
 * Picks the screen that follows the startup checks: device registration while the device must be
 * registered, the reverse-connection screen when that is switched on, else the access-code screen.
 */
object ProviderFactory {
    val Instance: ProviderFactory get() = this

    fun createProvider(context: Context): BaseFragment<out BaseViewModel> = createFallbackProvider()

    fun createFallbackProvider(): BaseFragment<out BaseViewModel> = when {
        PushRegistrar.needsRegistration() -> DeviceRegisterFragment()
        SettingPreferences.mivaRiaEnabled -> MivaRiaFragment()
        else -> ConnFragment()
    }

    fun createFragment(): BaseFragment<out BaseViewModel> = createFallbackProvider()
}
