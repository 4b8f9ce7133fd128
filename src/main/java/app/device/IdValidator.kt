package app.device

/**
 * Rejects device ids that do not identify a device: empty, all zeros, or the emulator's fixed id.
 */
object IdValidator {
    private const val EMULATOR_ANDROID_ID = "9774d56d682e549c"

    @JvmStatic
    fun isInvalid(id: String?): Boolean {
        return id.isNullOrBlank() || id.all { it == '0' } || id.equals(EMULATOR_ANDROID_ID, ignoreCase = true)
    }
}
