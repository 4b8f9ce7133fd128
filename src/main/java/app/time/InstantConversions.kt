/*
 * Converts between kotlin.time.Instant and java.time.Instant in both directions by carrying epoch
 * seconds and nanoseconds within the second.
 */
package app.time

import java.time.Instant
import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("2.1")
fun kotlin.time.Instant.toInstant(): Instant =
        Instant.ofEpochSecond(epochSeconds, nanosecondsOfSecond.toLong())

@ExperimentalTime
@SinceKotlin("2.1")
fun Instant.fromInstant(): kotlin.time.Instant =
        kotlin.time.Instant.fromEpochSeconds(epochSecond, nano)
