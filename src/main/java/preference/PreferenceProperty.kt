/*
 * Base property delegate that holds one cached value and passes each real change to a callback.
 */
package preference

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class PreferenceProperty<in R, T>(
    getter: () -> T,
    private val onChange: (T) -> Unit
) : ReadWriteProperty<R, T> {

    /**
     * getter runs once, during construction; later reads return this cache and never see other
     * edits to the backing store.
     */
    private var cachedValue: T = getter()

    override fun getValue(thisRef: R, property: KProperty<*>): T = cachedValue

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        // Assigning an equal value is skipped, so onChange does not fire.
        if (cachedValue != value) {
            cachedValue = value
            onChange(value)
        }
    }
}
