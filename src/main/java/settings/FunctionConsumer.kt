package settings

import io.reactivex.functions.Consumer

/** Rx Consumer over a Kotlin function. */
class FunctionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
