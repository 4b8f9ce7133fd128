package app.provider

import android.content.Context
import androidx.fragment.app.FragmentFactory
import app.core.PushRegistrar
import app.mivaria.BaseViewModel
import preference.SettingPreferences
import settings.BaseFragment
import settings.ConnFragment

/**
 * Picks the screen that follows the startup checks: device registration while the device must be
 * registered, the reverse-connection screen when that is switched on, else the access-code screen.
 * The first two are named by class name: they are built on the screens that call this factory.
 */
object ProviderFactory {
    const val DEVICE_REGISTER_FRAGMENT = "settings.DeviceRegisterFragment"
    const val MIVARIA_FRAGMENT = "settings.MivaRiaFragment"

    val Instance: ProviderFactory get() = this

    fun createProvider(context: Context): BaseFragment<out BaseViewModel> = createFallbackProvider()

    fun createFallbackProvider(): BaseFragment<out BaseViewModel> = when {
        PushRegistrar.needsRegistration() -> named(DEVICE_REGISTER_FRAGMENT)
        SettingPreferences.mivaRiaEnabled -> named(MIVARIA_FRAGMENT)
        else -> ConnFragment()
    }

    fun createFragment(): BaseFragment<out BaseViewModel> = createFallbackProvider()

    @Suppress("UNCHECKED_CAST")
    private fun named(className: String) =
        FragmentFactory().instantiate(ProviderFactory::class.java.classLoader!!, className) as BaseFragment<out BaseViewModel>
}
