/*
 * Nested int constants; textId is set in a static block, so it is not a compile-time constant.
 */
package garbedor;

public final class ResourceIds {

    public static final class ButtonIds {
        public static final int buttonId = 2131296261;
    }

    public static final class TextIds {
        public static final int textId;

        static {
            textId = 2131624081;
        }
    }
}
