package file

import java.io.File

/**
 * Deletes this file, and for a directory everything below it first.
 *
 * @return List of the absolute paths which could not be deleted.
 */
fun File.deleteRecursively(): List<String> {
    val deleted = mutableListOf<String>()

    if (isDirectory) {
        listFiles()?.forEach {
            deleted.addAll(it.deleteRecursively())
        }
    }
    if (!delete()) {
        deleted.add(absolutePath)
    }

    return deleted

}
