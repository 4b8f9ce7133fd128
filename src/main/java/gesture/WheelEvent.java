/*
 * Immutable wheel sample holding the same three values as RawWheel plus a long timestamp, shaped
 * like a Kotlin data class for destructuring, partial copies and value comparison. The
 * constructor, component4 and copy take the timestamp last, even though its field is declared
 * first.
 */
package gesture;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WheelEvent {
    public final long timestamp;
    public final int scrollX;
    public final int scrollY;
    public final float deltaY;

    public WheelEvent(int scrollX, int scrollY, float deltaY, long timestamp) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.deltaY = deltaY;
        this.timestamp = timestamp;
    }

    public final int component1() {
        return this.scrollX;
    }

    public final int component2() {
        return this.scrollY;
    }

    public final float component3() {
        return this.deltaY;
    }

    public final long component4() {
        return this.timestamp;
    }

    @NotNull
    public final WheelEvent copy(int x, int y, float dy, long ts) {
        return new WheelEvent(x, y, dy, ts);
    }

    /**
     * The bit mask picks which fields keep their current values: bit 1 for x, bit 2 for y, bit 4
     * for dy, bit 8 for ts. For example, mask 8 keeps the timestamp and takes the new x, y and dy.
     */
    public static WheelEvent copy$default(WheelEvent wheelEvent, int x, int y, float dy, long ts, int i, Object obj) {
        if ((i & 1) != 0) {
            x = wheelEvent.scrollX;
        }
        if ((i & 2) != 0) {
            y = wheelEvent.scrollY;
        }
        if ((i & 4) != 0) {
            dy = wheelEvent.deltaY;
        }
        if ((i & 8) != 0) {
            ts = wheelEvent.timestamp;
        }
        return wheelEvent.copy(x, y, dy, ts);
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public final float getDeltaY() {
        return this.deltaY;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WheelEvent)) {
            return false;
        }
        WheelEvent wheelEvent = (WheelEvent) obj;
        // Compares deltaY with Float.compare, so NaN matches NaN and the two zero signs differ, in
        // line with the bit-based hash.
        return this.scrollX == wheelEvent.scrollX && this.scrollY == wheelEvent.scrollY && Float.compare(this.deltaY, wheelEvent.deltaY) == 0 && this.timestamp == wheelEvent.timestamp;
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so timestamps that differ only above bit 31
        // still change the hash. For (0, 0, 0.0f, 1) the result is 1.
        return (((((this.scrollX * 31) + this.scrollY) * 31) + Float.floatToIntBits(this.deltaY)) * 31) + Long.hashCode(this.timestamp);
    }

    @Override
    @NotNull
    public String toString() {
        int x = this.scrollX;
        int y = this.scrollY;
        float dy = this.deltaY;
        long ts = this.timestamp;
        // The timestamp is printed as a raw long, labelled ts.
        return "WheelEvent(x=" + x + ", y=" + y + ", dy=" + dy + ", ts=" + ts + ")";
    }
}
