package state

import remote.config.RemoteSettings

/** Whether the device screen is locked for the session: the lock mark that AgentService sets. */
object ScreenLockState {
    @JvmStatic
    val isLocked: Boolean get() = RemoteSettings.isRunning
}
