package app.time

import bk.n_2
import bk.o_2
import java.time.Instant

@n_2
@SinceKotlin("2.1")
fun o_2.toInstant(): Instant =
        Instant.ofEpochSecond(a, b.toLong())

@n_2
@SinceKotlin("2.1")
fun Instant.fromInstant(): o_2 =
        o_2.c.c(epochSecond, nano)
