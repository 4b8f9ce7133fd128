package app.util2

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.IOException
import java.io.InputStream

object ApkInstaller {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(IOException::class)
    fun install(
        context: Context,
        receiverClass: Class<out BroadcastReceiver>,
        apkStream: InputStream
    ) {
        val packageInstaller = context.getPackageManager().getPackageInstaller()
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        // USER_ACTION_NOT_REQUIRED exists only from API 31 (S); older releases keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
        }

        val sessionId = packageInstaller.createSession(params)
        val session = packageInstaller.openSession(sessionId)
        // The APK must be fully written before commit; writeApk also closes the input stream.
        writeApk(apkStream, session)
        val broadcastIntent = Intent(context.applicationContext, receiverClass)
        broadcastIntent.action = "raltetix.install.application"
        // The result goes to receiverClass with this action; FLAG_MUTABLE lets the installer add
        // its status extras.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 356545, broadcastIntent, PendingIntent.FLAG_MUTABLE)
        session.commit(pendingIntent.intentSender)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(IOException::class)
    private fun writeApk(inputStream: InputStream, session: PackageInstaller.Session ) {
        // One entry named "package" from offset 0; a length of -1 means the size is unknown.
        session.openWrite("package", 0, -1).use { outputStream ->
            inputStream.use { inputStream ->
                    val buffer = ByteArray(16384)
                    var n: Int
                    // read returns -1 only at end of stream, so a 0-byte read just loops again.
                    while (inputStream.read(buffer).also { n = it } >= 0) {
                        outputStream.write(buffer, 0, n)
                    }
                }
            }
        }
}
