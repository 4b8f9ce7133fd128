/*
 * String delegate with a fixed default that, unlike StringPreference, is never written back; the
 * loaded value is cached once and changes are saved with apply.
 */
package preference

import android.content.SharedPreferences

class StringPreference2<in R>(
    pref: SharedPreferences,
    key: String,
    defValue: String
) : PreferenceProperty<R, String>(
    getter = { loadString(pref, key, defValue) },
    onChange = { saveString(pref, key, it) }
) {
    companion object {
        /**
         * getString returns defValue for a missing key, and the elvis operator turns a null result
         * into an empty string.
         */
        fun loadString(
            preferences: SharedPreferences,
            key: String,
            defValue: String
        ) = preferences.getString(key, defValue) ?: ""

        fun saveString(
            preferences: SharedPreferences,
            key: String,
            value: String
        ) {
            preferences.edit().putString(key, value).apply()
        }
    }
}
