/*
 * String delegate whose default is computed only when needed and then stored on first load, so the
 * key holds a value from then on.
 */
package preference

import android.content.SharedPreferences

class StringPreference<in R>(
    pref: SharedPreferences,
    key: String,
    defValue: () -> String
) : PreferenceProperty<R, String>(
    getter = { loadStringOrDefault(pref, key, defValue) },
    onChange = { saveString(pref, key, it) }
) {
    companion object {

        fun loadStringOrDefault(preferences: SharedPreferences, key: String, defValue: () -> String): String {
            return if (preferences.contains(key)) {
                // If getString returns null even though the key exists, the default is returned
                // but not stored.
                preferences.getString(key, null) ?: defValue()
            } else {
                // defValue runs only on this path, and its result is saved with apply so that
                // later loads reuse it.
                defValue().also { preferences.edit().putString(key, it).apply() }
            }
        }
        fun saveString(
            preferences: SharedPreferences,
            key: String,
            value: String
        ) {
            preferences.edit().putString(key, value).apply()
        }
    }
}
