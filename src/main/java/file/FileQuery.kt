package file

import android.os.Environment
import android.util.Log
import app.ftp.FtpLegacyFile
import app.ftp.FtpQueryResult
import java.io.File

class FileQuery {

    private val storageRoot = Environment.getExternalStorageDirectory().absolutePath
    private val rootMarker = "%sd%"

    fun listFiles(path: String): FtpQueryResult {
        var folderPath = if (path.equals(rootMarker, true)) {
            storageRoot
        } else {
            if (path.isEmpty()) storageRoot else path
        }

        val files = try {
            File(folderPath).listFiles()!!.toList()
        } catch (t: Throwable) {
            Log.w(FileQuery::class.java.name, t)
            folderPath = storageRoot
            File(storageRoot).listFiles()!!.toList()
        }

        val files2 = files.map {file ->
            FtpLegacyFile().also {
                it.onFileReady(file)
            }
        }

        return FtpQueryResult(
            folderPath,
            files2
        )
    }

}
