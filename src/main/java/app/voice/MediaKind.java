/*
 * Two media kinds, each with a fixed integer code: VIDEO is 1, AUDIO is 2.
 */
package app.voice;

public enum MediaKind {
    VIDEO(1),
    AUDIO(2);

    public final int code;

    MediaKind(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
