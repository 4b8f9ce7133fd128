/*
 * Mutable holder for a nullable Kotlin no-argument callback returning Unit; the accessors just
 * read and write the public field.
 */
package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class ValueHolder {
    @Nullable
    public Function0<Unit> value;

    @Nullable
    public final Function0<Unit> getValue() {
        return this.value;
    }

    public final void setValue(@Nullable Function0<Unit> value) {
        this.value = value;
    }
}
