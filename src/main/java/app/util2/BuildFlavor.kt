package app.util2

import android.content.Context
import com.raltetix.rs.activity.raltetix.R

object BuildFlavor {

    fun getFlavor(context: Context): String {
        return context.getString(R.string.FLAVOR)
    }

    fun isFlavor(context: Context, flavorName: String): Boolean {
        return getFlavor(context).equals(flavorName, true)
    }

    /**
     * Both checks ignore case; this one also accepts a substring, so "dev" matches "devtest".
     */
    fun containsFlavor(context: Context, flavorName: String): Boolean {
        return getFlavor(context).contains(flavorName, true)
    }

}
