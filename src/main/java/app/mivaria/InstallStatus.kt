package app.mivaria

/** One step of the assistant's direct install: the download's progress, then its outcome once finished. */
data class InstallStatus(val finished: Boolean, val success: Boolean = false, val progress: Int = 0)
