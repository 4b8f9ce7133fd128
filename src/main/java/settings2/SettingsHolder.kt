package settings2

class SettingsHolder {
    companion object {
        @JvmStatic
        var current: Flags = Flags()

        /** Whether the user agreed to the reboot/screen-off notice; the assistant check clears it. */
        @JvmStatic
        var rebootOffScreenAgree = false
    }

    class Flags {
        /**
         * The getter always returns false, so replacing current never changes this value.
         */
        val codecRestrictEnabled: Boolean
            get() = false
    }
}
