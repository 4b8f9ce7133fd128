package app.update

/** The server's answer to an update check: where to install from, what to start, what to install. */
class InstallInfo(
    val installUrl: String,
    val downDefaultAddress: String,
    val name: String,
    val os: String,
    val startPackageName: String,
    val startClassName: String,
    files: List<FileInfo>,
) {
    /** Packages still to install, in install order. */
    val files: MutableList<FileInfo> = files.toMutableList()

    override fun toString() =
        "InstallInfo(installUrl=$installUrl, name=$name, os=$os, start=$startPackageName/$startClassName, files=$files)"
}
