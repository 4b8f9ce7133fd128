package settings

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Asks the system to uninstall this app. */
fun requestPackageDelete(context: Context) {
    context.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + context.packageName)))
}
