package viewmodel

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
inline fun <T> synchronizedInvoke(lock: Any, action: () -> T): T {
    // Lets callers assign vals inside action, since it runs exactly once.
    contract {
        callsInPlace(action, InvocationKind.EXACTLY_ONCE)
    }

    synchronized(lock) {
        return action()
    }
}
