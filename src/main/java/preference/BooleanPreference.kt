/*
 * Delegated Boolean property over one SharedPreferences key, built on PreferenceProperty: the
 * value is loaded once at construction and each changed assignment is written back with apply.
 */
package preference

import android.content.SharedPreferences

/**
 * When enabled is false the loaded value is false whatever is stored, yet later assignments are
 * still saved and cached.
 */
class BooleanPreference<in R>(
    pref: SharedPreferences,
    key: String,
    defValue: Boolean,
    enabled: Boolean = true
) : PreferenceProperty<R, Boolean>(
    getter = { loadBoolean(enabled, pref, key, defValue) },
    onChange = { saveBoolean(pref, key, it) }
) {
    companion object {
        fun loadBoolean(
            enabled: Boolean,
            preferences: SharedPreferences,
            key: String,
            defValue: Boolean
        ) = enabled && preferences.getBoolean(key, defValue)

        fun saveBoolean(
            preferences: SharedPreferences,
            key: String,
            value: Boolean
        ) {
            preferences.edit().putBoolean(key, value).apply()
        }
    }
}
