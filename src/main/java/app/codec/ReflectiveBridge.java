package app.codec;

/**
 * Reads constants by name, e.g. "android.provider.Settings.ACTION_SETTINGS".
 */
public class ReflectiveBridge {
    /** The value of the public static String field named by "class.FIELD". */
    public static String lookupStaticString(String name) throws Exception {
        int dot = name.lastIndexOf('.');
        return (String) Class.forName(name.substring(0, dot)).getField(name.substring(dot + 1)).get(null);
    }
}
