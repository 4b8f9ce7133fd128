package app.update

/** The update server's answer: where to install from and the packages that need installing. */
data class InstallInfo(
    val installUrl: String,
    val downDefaultAddress: String,
    val name: String,
    val os: String,
    val startPackageName: String,
    val startClassName: String,
    val files: MutableList<FileInfo>
)

/** One package to install; [fileName] is its path under the download address ("DownUrl"). */
data class FileInfo(
    val versionCode: Int,
    val versionName: String,
    val packageName: String,
    val fileName: String,
    val marketUri: String
)
