package app.update

/** One package the update server lists; fileName is its download path. */
data class FileInfo(
    val versionCode: Int,
    val versionName: String,
    val packageName: String,
    val fileName: String,
    val marketUri: String,
)
