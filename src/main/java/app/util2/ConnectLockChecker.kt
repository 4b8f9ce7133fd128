/*
 * Limits connection attempts by counting error codes and, after maxFailures of them in a row,
 * storing a lock flag and its start time in SharedPreferences. The failure count lives only in
 * this instance, while the lock stays in preferences for any checker that uses the same store.
 * tryAttempt rejects while locked without looking at the clock. Callers therefore run canConnect
 * first, which clears a lock once lockDuration milliseconds have passed since it was stored.
 */
package app.util2

import android.content.SharedPreferences

class ConnectLockChecker<T>(
    private val sharedPreferences: SharedPreferences,
    private val errorCode: List<T>,
    private val maxFailures: Int,
    private val lockDuration: Int
) {
    private var failureCount = 0

    fun getLockTime(): Long {
        if (sharedPreferences.getBoolean(LOCK_KEY, false)) {
            return sharedPreferences.getLong(LOCK_TIME_KEY, 0L)
        }
        return 0L
    }

    fun getFailureCount(): Int = failureCount
    fun incrementFailureCount() { failureCount++ }

    fun isLocked(): Boolean = sharedPreferences.getBoolean(LOCK_KEY, false)

    /**
     * With no stored lock the lock time reads 0, so this compares the clock with lockDuration
     * alone and is true for any realistic duration.
     */
    fun isLockExpired(): Boolean {
        val unlockTime = getLockTime() + lockDuration
        val currentTime = System.currentTimeMillis()
        return currentTime - unlockTime > 0
    }

    fun tryAttempt(attemptCode: T): Boolean {
        if (isLocked()) return false
        // An attempt counts as a failure only when its code equals one of the configured error
        // codes. Any other code resets the streak.
        if (errorCode.any { it == attemptCode }) {
            incrementFailureCount()
            // Same as reaching maxFailures: with maxFailures 3 the third consecutive error code
            // locks and resets the count, and with 0 or less the first error locks.
            if (failureCount > maxFailures - 1) {
                failureCount = 0
                lock()
            }
            return false
        }
        failureCount = 0
        return true
    }

    fun canConnect(): Boolean {
        if (isLocked()) {
            if (isLockExpired()) {
                unlock()
                return true
            }
            return false
        }
        return true
    }

    fun lock(): Boolean {
        val editor = sharedPreferences.edit().apply {
            putBoolean(LOCK_KEY, true)
            putLong(LOCK_TIME_KEY, System.currentTimeMillis())
        }
        // commit writes synchronously and returns whether the write succeeded, so the lock is
        // stored before the caller continues.
        return editor.commit()
    }

    fun resetFailureCount() { failureCount = 0 }

    fun unlock(): Boolean {
        val editor = sharedPreferences.edit().apply {
            putBoolean(LOCK_KEY, false)
            putLong(LOCK_TIME_KEY, 0)
        }
        return editor.commit()
    }

    companion object {
        const val LOCK_KEY = "connect_lock_key"
        const val LOCK_TIME_KEY = "connect_lock_time_key"
    }
}
