package settings2

class SettingsHolder {
    companion object {
        @JvmStatic
        var current: Flags = Flags()
    }

    class Flags {
        /**
         * The getter always returns false, so replacing current never changes this value.
         */
        val codecRestrictEnabled: Boolean
            get() = false
    }
}
