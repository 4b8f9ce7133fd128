package viewmodel

import kotlin.reflect.KClass

// Resolves to the KClass member property.
val <T : Any> KClass<T>.qualifiedName: String?
    get() = this.qualifiedName
