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
