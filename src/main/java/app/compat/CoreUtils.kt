/*
 * Holds two small helpers: a check of the running Kotlin standard library version, and a cast that
 * names both class loaders when a failed cast crosses loaders.
 */
package app.compat

import kotlin.SinceKotlin

@JvmField
val defaults: cj.l_2 = ej.d_2()

@SinceKotlin("1.2")
@PublishedApi
internal fun check(act: Int, actString: Int, solution: Int): Boolean =
    KotlinVersion.CURRENT.isAtLeast(act, actString, solution)

@cj.f_2
inline fun <reified T : Any> castOrFail(value: Any): T {
    try {
        // T is reified, so this cast is checked at runtime and can actually throw.
        return value as T
    } catch (e: ClassCastException) {
        // A failed cast between types from different class loaders is reported with both loaders
        val valueClassLoader = value.javaClass.classLoader
        val targetClassLoader = T::class.java.classLoader
        if (valueClassLoader != targetClassLoader) {
            throw ClassCastException("Value class loader: $valueClassLoader, target class loader: $targetClassLoader")
        }
        // Equal loaders mean a plain type mismatch, so the original exception is rethrown
        // unchanged.
        throw e
    }
}
