package guard

import android.content.Context
import android.content.pm.PackageManager

/**
 * Finds the installed Settings package whose signatures are compared with this package's.
 * The first package found is cached.
 */
object SettingsPackage {

    private const val TV_SETTINGS_PACKAGE = "com.android.tv.settings"
    private const val SETTINGS_PACKAGE = "com.android.settings"

    private val SETTINGS_PACKAGES = arrayOf(
        SETTINGS_PACKAGE,
        TV_SETTINGS_PACKAGE
    )

    private lateinit var RESULT_PACKAGE: String

    fun findSettingsPackage(context: Context): String  =
        if (::RESULT_PACKAGE.isInitialized) RESULT_PACKAGE else findResultPackage(context)

    private fun findResultPackage(context: Context): String {
        val pm = context.packageManager
        SETTINGS_PACKAGES.forEach {
            try {
                RESULT_PACKAGE = pm.getPackageInfo(it, PackageManager.GET_META_DATA).packageName
                return RESULT_PACKAGE
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        return ""
    }

}
