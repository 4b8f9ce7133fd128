package app.util2

import android.content.Context

/** Remembers whether the splash screen has been shown in this run of the app. */
class SplashPreferences {
    fun setSplashShown(context: Context, shown: Boolean) {
        context.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("shown", shown).apply()
    }
}
