package app.connection2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Text requests to the support servers. Params are "k=v&..." text, sent as a form body for a POST
 * and as the query string otherwise. An HTTP error throws with the status in the message
 * (GateInfo looks for "404").
 */
public class HttpQuery {
    public static final int TIMEOUT_MS = 20000;

    /**
     * @param useCaches   lets the platform cache answer
     * @param post        sends the params as a form body
     * @param checkStatus throws on a status of 400 or more; otherwise the error body is returned
     */
    public String requestText(String url, String params, boolean useCaches, boolean post, boolean checkStatus) throws Exception {
        boolean hasParams = params != null && !params.isEmpty();
        String target = !post && hasParams ? url + (url.contains("?") ? "&" : "?") + params : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(useCaches);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((hasParams ? params : "").getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                if (checkStatus) throw new IOException("HTTP " + status + " :: " + url);
                return read(connection.getErrorStream());
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    public String query(String url, String params) throws Exception {
        return requestText(url, params, false, true, true);
    }

    static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
