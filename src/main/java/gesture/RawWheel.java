/*
 * Immutable value of two integer scroll positions and a float vertical delta. It is shaped like a
 * Kotlin data class, so it can be destructured, copied with some fields replaced, and compared by
 * value.
 */
package gesture;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RawWheel {
    public final int scrollX;
    public final int scrollY;
    public final float deltaY;

    public RawWheel(int scrollX, int scrollY, float deltaY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.deltaY = deltaY;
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

    @NotNull
    public final RawWheel copy(int x, int y, float dy) {
        return new RawWheel(x, y, dy);
    }

    /**
     * The bit mask picks which fields keep their current values instead of the arguments: bit 1
     * for x, bit 2 for y, bit 4 for dy. For example, mask 5 keeps scrollX and deltaY and takes
     * only the new y.
     */
    public static RawWheel copy$default(RawWheel rawWheel, int x, int y, float dy, int i, Object obj) {
        if ((i & 1) != 0) {
            x = rawWheel.scrollX;
        }
        if ((i & 2) != 0) {
            y = rawWheel.scrollY;
        }
        if ((i & 4) != 0) {
            dy = rawWheel.deltaY;
        }
        return rawWheel.copy(x, y, dy);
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

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RawWheel)) {
            return false;
        }
        RawWheel rawWheel = (RawWheel) obj;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals consistent with floatToIntBits in hashCode.
        return this.scrollX == rawWheel.scrollX && this.scrollY == rawWheel.scrollY && Float.compare(this.deltaY, rawWheel.deltaY) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the fields with a multiplier of 31. For (1, 2, 0.0f) it gives (1*31+2)*31+0 =
        // 1023.
        return (((this.scrollX * 31) + this.scrollY) * 31) + Float.floatToIntBits(this.deltaY);
    }

    @Override
    @NotNull
    public String toString() {
        int x = this.scrollX;
        int y = this.scrollY;
        // Labels scrollX and scrollY as x and y, and deltaY as dy.
        return "RawWheel(x=" + x + ", y=" + y + ", dy=" + this.deltaY + ")";
    }
}
