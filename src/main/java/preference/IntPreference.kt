/*
 * Int counterpart of BooleanPreference: it loads the stored Int once, or defValue when the key is
 * absent, and saves changed values with apply.
 */
package preference

import android.content.SharedPreferences

class IntPreference<in R>(
    pref: SharedPreferences,
    key: String,
    defValue: Int
) : PreferenceProperty<R, Int>(
    getter = { loadInt(pref, key, defValue) },
    onChange = { saveInt(pref, key, it) }
) {
    companion object {
        fun loadInt(
            preferences: SharedPreferences,
            key: String,
            defValue: Int
        ) = preferences.getInt(key, defValue)

        fun saveInt(
            preferences: SharedPreferences,
            key: String,
            value: Int
        ) {
            preferences.edit().putInt(key, value).apply()
        }
    }
}
