package state

/** Whether the device screen is locked for the session (the lock screen sets it). */
object ScreenLockState {
    @JvmStatic
    @Volatile
    var isLocked: Boolean = false
}
