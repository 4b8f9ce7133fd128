/*
 * Installs, and later undoes, the thread state of each ThreadContextElement in a coroutine
 * context. updateThreadContext counts those elements in one fold, unless the caller passes back an
 * earlier count or element as oldState, and then takes one of three paths by the result.
 * restoreThreadContext checks which kind of value update returned, so it must be given exactly
 * that value.
 */
package app.coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object ThreadContext {
    @JvmField
    val NO_THREAD_ELEMENTS = ThreadToken("NO_THREAD_ELEMENTS")

    @JvmField
    val countAccumulator: (Any?, CoroutineContext.Element) -> Any? = ThreadCountFn

    @JvmField
    val threadStateFinder: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = ThreadElementFinder

    @JvmField
    val threadStateUpdater: (StringResolver, CoroutineContext.Element) -> StringResolver = ThreadStateUpdater
    /**
     * The fold starts at 0 and only yields 0, one element or an Int, so the result is never null.
     */
    fun countThreadElements(context: CoroutineContext) = context.fold(0, countAccumulator)!!
    fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
        val state = oldState ?: countThreadElements(context)
        if (state === 0) return ThreadContext.NO_THREAD_ELEMENTS
        // An Int here means two or more elements, so a StringResolver gathers each element's
        // update result in fold order.
        if (state is Int) return context.fold(StringResolver(context, state), threadStateUpdater)
        // With exactly one element, its own saved state is returned without a wrapper.
        return (state as ThreadContextElement<*>).updateThreadContext(context)
    }

    /**
     * For a single element, the element is found again as the first ThreadContextElement in
     * context, so this needs the same context that update was given.
     */
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) = when {
        oldState === ThreadContext.NO_THREAD_ELEMENTS -> Unit
        oldState is StringResolver -> oldState.restoreThreadContext(context)
        else -> (context.fold(initial = null, operation = threadStateFinder) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }

    private object ThreadCountFn : (Any?, CoroutineContext.Element) -> Any? {
        override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
            var result = countOrElement
            if (element is ThreadContextElement<*>) {
                // Example: with no element yet the value is 0. The first element replaces 0 with
                // itself. The second finds a non-Int, counts it as 1 and gives 2, and a third
                // gives 3.
                val count = countOrElement as? Int ?: 1
                result = if (count == 0) element else count + 1
            }
            return result
        }
    }

    private object ThreadElementFinder : (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? {
        override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
            if (found != null) return found
            return element as? ThreadContextElement<*>
        }
    }

    private object ThreadStateUpdater : (StringResolver, CoroutineContext.Element) -> StringResolver {
        override fun invoke(state: StringResolver, element: CoroutineContext.Element) = state.appendState(element)
        fun StringResolver.appendState(element: CoroutineContext.Element): StringResolver {
            if (element is ThreadContextElement<*>) updateElement(element, element.updateThreadContext(context))
            return this
        }
    }
}
