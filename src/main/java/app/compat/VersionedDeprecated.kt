/*
 * Declares an annotation that marks a declaration as deprecated from a given version, with a
 * level, message and error code.
 */
package app.compat

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.CONSTRUCTOR
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.PROPERTY
import kotlin.annotation.AnnotationTarget.TYPEALIAS

/**
 * SOURCE retention drops it after compilation, so reflection cannot read it.
 */
@SinceKotlin("1.2")
@Retention(SOURCE)
@Target(
        CLASS, FUNCTION, PROPERTY, CONSTRUCTOR, TYPEALIAS
)
/**
 * Repeatable, so one declaration can carry several entries; version is the only parameter without
 * a default and must be given.
 */
@Repeatable
@MustBeDocumented
annotation class VersionedDeprecated(
        val errorCode: Int = -1,
        val level: DeprecationLevel = DeprecationLevel.ERROR,
        val message: String = "",
        val version: String,
        val versionKind: cj.q_2 = cj.q_2.LANGUAGE_VERSION
)
