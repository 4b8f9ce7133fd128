package fileuri

import android.net.Uri
import java.io.File

fun Uri.toFile(): File {
    // Only file: URIs map to a local path. A content: URI throws IllegalArgumentException.
    require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
    val path = path ?: throw IllegalArgumentException("Uri path is null: $this")
    return File(path)
}

fun File.toUri(): Uri = Uri.fromFile(this)

fun String.parseUri(): Uri = Uri.parse(this)
