package file

import android.util.Log
import java.io.File

class FileDelete {

    /**
     * Uses input in format of 'path1;path2;path3;..', which are then tokenized and file deletion
     * is handled. Stops at the first path for which nothing was deleted.
     *
     * @param path String which contains file paths, separated with ';'
     * @return A list of the deleted files under given path.
     */
    fun deletePaths(path: String): List<File> {
        val deleted = mutableSetOf<String>()

        val count = path.length

        var firstIndex = path.indexOf(DELIMITER)

        if (firstIndex <= 0) {
            deleteInto(deleted, path)
        } else {
            var lastIndex = 0
            while (firstIndex > 0) {
                val part = path.substring(lastIndex, firstIndex)
                lastIndex = firstIndex + 1
                if (!deleteInto(deleted, part)) {
                    return deleted.toList().map { File(it) }
                }

                firstIndex = path.indexOf(DELIMITER, lastIndex)
            }

            if (count > lastIndex) {
                val part = path.substring(lastIndex)
                deleteInto(deleted, part)
            }
        }

        return deleted.toList().map { File(it) }
    }

    /**
     * Delete files in the given folder recursively. Folder is not deleted, only files. The
     * deleted file paths are added into the given set. A path which cannot be listed is
     * deleted itself.
     *
     * Exceptions are caught and logged, but not rethrown or handled further.
     *
     * @param deleted Deleted file paths are added into this.
     * @param folderPath Path to the folder, which files are deleted.
     *
     * @return 'true', if the given path was deleted or the set holds any deleted paths.
     */
    internal fun deleteInto(deleted: MutableSet<String>, folderPath: String): Boolean {
        try {
            val folder = File(folderPath)
            if (folder.isFile && folder.delete()) {
                deleted.add(folder.path)
                return true
            }

            val files = folder.listFiles() ?: run {
                return folder.delete()
            }

            files.forEach {
                if (it.isFile) {
                    if (it.delete()) {
                        deleted.add(it.path)
                    }
                } else {
                    deleteInto(deleted, it.path)
                }
            }

            return deleted.size > 0
        } catch (e: Exception) {
            Log.w(FileDelete::class.java.name, e)
        }

        return false
    }

    /**
     * Define delimiter for the list of paths.
     */
    companion object {
        private const val DELIMITER = ";"
    }

}
