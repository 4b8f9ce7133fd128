package app.connection2;

/**
 * Server config paths are joined after a base URL that already ends in "/".
 */
public class UrlHelper {
    /** "/a/b", "a/b" and "http://host/a/b" all give "a/b". */
    public static String relativePath(String path) {
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "" : path.substring(slash);
        }
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }
}
