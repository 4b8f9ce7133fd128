/*
 * Builds and sends HTTP requests from mutable per-instance state (method, url, headers, params,
 * files and proxy settings) and offers two ways to consume the result. requestString and
 * saveToFile run up to MAX_TRIES attempts. Each attempt goes through the subclass hook execute
 * when useProxy is set, or through send, which opens an HttpURLConnection via openConnection2;
 * both return an HttpResponse. openConnection2 chooses the Content-Type and body from the method
 * and whether files are attached, writing a URL-encoded form, JSON from toJson or a multipart
 * body. Redirects rewrite url for the next attempt, and a Content-Type written into headers stays
 * there for later calls on the same instance.
 */
package app.http;

import com.raltetix.rscommon.exception.RSException;
import com.raltetix.rscommon.exception.RSHttpException;

import app.util.MessageBuilder;
import log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings("rawtypes")
public abstract class HttpHelper {
    /**
     * Attempt limit shared by requestString and saveToFile; a followed redirect uses up an attempt
     * just like any other pass.
     */
    public static final int MAX_TRIES = 3;
    public static final String LOG_TAG = "EXAMPLECO-HTTPHELPER";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * openConnection2 appends a boundary from createBoundary to this prefix, and writeMultipart
     * must be given that same boundary for the body to match the header.
     */
    public static final String MULTIPART_CONTENT_TYPE = "multipart/form-data; boundary=";
    public static final String CRLF = "\r\n";

    public boolean debug = false;
    /**
     * Selects the request line and body: GET puts params in the query string, POST_FORM sends a
     * form or multipart body, POST_JSON sends the params as one JSON object.
     */
    public enum HttpMethod {
        GET, POST_FORM, POST_JSON;

        /**
         * POST is the same constant as POST_FORM, so a comparison with either one matches form
         * posts.
         */
        @Deprecated
        public static final HttpMethod POST = POST_FORM;
    }

    public String url = null;

    public HttpMethod method = HttpMethod.GET;
    public boolean useProxy = false;
    /**
     * headers, params and files are shared by both transports, and openConnection2 and
     * executeApache write into headers, so values set there carry into later requests from the
     * same instance.
     */
    public Map<String, String> headers = new HashMap<String, String>();
    public Map<String, Object> params = new HashMap<String, Object>();
    public Map<String, File> files = new HashMap<String, File>();
    /**
     * The proxy fields are read only on the execute path; setProxy2 fills all four and turns
     * useProxy on.
     */
    public String proxyHost;
    public int proxyPort;
    public String proxyUser;
    public String proxyPassword;

    public abstract HttpResponse execute() throws RSException;

    public HttpHelper(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
        // Default headers: Accept-Encoding gzip is matched by the gzip unwrapping in readString
        // and copyStream, and Connection close may later be overwritten with keep-alive on the
        // proxy path.
        headers.put("User-Agent", LOG_TAG);
        headers.put("Accept-Encoding", "gzip");
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        headers.put("Connection", "close");
    }

    /**
     * Static forwards to the instance readers, called from JdkHttpResponse with the enclosing
     * helper.
     */
    public static String readResponse(HttpHelper helper, HttpURLConnection conn) throws IOException { return helper.readString(conn); }
    public static long saveResponse(HttpHelper helper, HttpURLConnection conn, FileOutputStream file) throws IOException { return helper.copyStream(conn, file); }

    /**
     * Appends 10 characters from a 62-character table to a fixed prefix: Math.random() times 100
     * is truncated to 0..99 and taken modulo 62, e.g. 0.75 gives 75, 75 % 62 = 13, which is 'n'.
     */
    public static String createBoundary() {
        StringBuffer boundary = new StringBuffer("----------HttpHelperBoundary_");
        String table = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < 10; ++ i) {
            boundary.append(table.charAt((int) (Math.random() * 100.0) % table.length()));
        }
        return boundary.toString();
    }

    // Splits a URL into { scheme, host, port, path }.
    public static String[] parseUrl(String url) {
        // A missing scheme defaults to http, the path (everything from the first slash, query
        // included) to "/", and the port to 443 for https and 80 otherwise; e.g. "host:8080/a?b=1"
        // gives {http, host, 8080, /a?b=1}. A null url gives four empty strings.
        String scheme = "";
        String host = "";
        String port = "";
        String query = "";

        if (url != null) {
            int scPos = url.indexOf("://");
            if (scPos == -1) {
                scheme = "http";
            } else {
                scheme = url.substring(0, scPos);
                url = url.substring(scPos + 3);
            }

            int qPos = url.indexOf('/');
            if (qPos == -1) {
                query = "/";
            } else {
                query = url.substring(qPos);
                url = url.substring(0, qPos);
            }

            int hPos = url.indexOf(':');
            if (hPos == -1) {
                port = ("https".equals(scheme) ? "443" : "80");
            } else {
                port = url.substring(hPos + 1);
                url = url.substring(0, hPos);
            }
            host = url;
        }

        return new String[] { scheme, host, port, query };
    }

    // Installs a default SSL socket factory that uses the platform's default trust managers.
    public static void trustAllCertificates() {
        // Passing null for all three init arguments selects the default key managers and random
        // source as well. The resulting factory becomes the default for every HttpsURLConnection
        // created afterwards in the process, and on failure the error is only logged and the
        // previous default stays.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            Logger2.error(e.getMessage());
        } catch (KeyManagementException e) {
            Logger2.error(e.getMessage());
        }
    }

    /**
     * Delegates every check to the first trust manager of the platform default
     * TrustManagerFactory; a server chain the delegate rejects is logged and the same exception is
     * rethrown. If the factory cannot be set up, the delegate field stays null after the error is
     * logged.
     */
    public static class IgnoreCertTrustManager implements X509TrustManager {
        public X509TrustManager defaultTrustManager;

        public IgnoreCertTrustManager() {
            TrustManagerFactory factory;
            try {
                factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust store.
                factory.init((KeyStore) null);
                defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            } catch (NoSuchAlgorithmException e) {
                Logger2.error("NoSuchAlgorithm: " + e.getMessage());
            } catch (KeyStoreException e) {
                Logger2.error("KeyStoreException in CertExpIgnoreTrustManager init : " + e.getMessage());
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                Logger2.error("Server cert not trusted: " + e.getMessage());
                throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Since headers is a map, setting a key that is already present replaces its earlier value,
     * including the constructor defaults.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Writes each param as a text/plain part, then each file as an application/octet-stream part,
     * then the closing delimiter; a null param value is sent as the text "null". Param and file
     * order follows the maps' iteration order.
     */
    public final void writeMultipart(OutputStream os, String boundary) throws IOException {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] crlf = CRLF.getBytes(utf8);
        byte[] bd = ("--" + boundary).getBytes(utf8);

        // One 1 MiB buffer is reused for every file copy in this call.
        byte[] buffer = new byte[1024 * 1024]; // 1M
        for (Map.Entry entry : params.entrySet()) {
            String value = "null";
            if (entry.getValue() != null) {
                value = entry.getValue().toString();
            }
            os.write(bd); os.write(crlf);
            os.write("Content-Type: text/plain; charset=UTF-8\r\n".getBytes(utf8));
            // The CRLF appended after the Content-Disposition line produces the blank line that
            // ends the part's headers before the value.
            os.write(
                    String.format("Content-Disposition: form-data; name=\"%s\"\r\n", entry.getKey())
                            .concat(CRLF).getBytes(utf8));
            os.write(value.getBytes(utf8)); os.write(crlf);
            Logger2.debug("Multipart TEXT: " + entry.getKey() + "=" + entry.getValue());
        }

        for (Map.Entry entry : files.entrySet()) {
            os.write(bd); os.write(crlf);
            os.write("Content-Type: application/octet-stream\r\n".getBytes(utf8));
            os.write(
                    String.format("Content-Disposition: form-data; filename=\"%s\"; name=\"%s\"\r\n",
                                    ((File)entry.getValue()).getName(), entry.getKey())
                            .concat(CRLF).getBytes(utf8));
            os.write(crlf);
            Logger2.debug("Multipart File: " + ((File)entry.getValue()).getAbsolutePath());
            // Each file is streamed in buffer-sized chunks and is closed in finally even if a read
            // or write throws.
            FileInputStream fis = new FileInputStream((File)entry.getValue());
            try {
                int readLen = 0;
                while ((readLen = fis.read(buffer)) > 0) {
                    os.write(buffer, 0, readLen);
                }
            } finally {
                fis.close();
            }
            os.write(crlf);
        }

        // The closing delimiter is the boundary with two trailing dashes, marking the end of the
        // multipart body.
        os.write(("--" + boundary + "--\r\n").getBytes(utf8));
    }

    public void addFile(String key, File file) {
        files.put(key, file);
    }

    /**
     * addParam and addStringParam both write into params; a repeated key replaces the earlier
     * value.
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void addStringParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * The check ignores case and surrounding whitespace, so " GZIP " matches; a null encoding
     * returns false.
     */
    public final boolean isGzip(String encoding) {
        if (encoding != null && "gzip".equals(encoding.trim().toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the whole body as text, unwrapping gzip when Content-Encoding says so. The finally
     * block closes the stream and disconnects, so the body can be read only once per connection.
     */
    public final String readString(HttpURLConnection conn) throws IOException {
        InputStream is = conn.getInputStream();
        try {
            if (isGzip(conn.getHeaderField("Content-Encoding"))) {
                is = new GZIPInputStream(is);
            }

            // The charset comes from the Content-Type header, with UTF-8 when the header or its
            // charset parameter is missing.
            Charset charset = detectCharset(conn.getHeaderField("Content-Type"), "UTF-8");

            Reader reader = new InputStreamReader(is, charset);
            char[] buffer = new char[1024];
            int readLen = 0;

            StringBuffer sb = new StringBuffer();
            while ((readLen = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, readLen);
            }

            return sb.toString();
        } finally {
            is.close();
            conn.disconnect();
        }
    }

    /**
     * Opens the connection and sends the request without reading the response; the caller reads
     * status and body from the returned connection.
     */
    public final HttpURLConnection openConnection2() throws RSException {
        try {
            boolean hasFiles = files.size() > 0;
            // Attachments work only with POST_FORM; any other method fails with 63806 before a
            // connection is opened.
            if (hasFiles) {
                if (method != HttpMethod.POST_FORM) {
                    throw new RSException(63806, "Must use POST(Form) method with attachments", null);
                }
            }

            boolean doOutput = (method == HttpMethod.POST_FORM ||
                    method == HttpMethod.POST_JSON);
            String boundary = "";
            // Content-Type is put into the shared headers map before the headers are copied onto
            // the connection, so it is sent with this request and remains in the map afterwards.
            if (doOutput) {
                if (hasFiles) {
                    boundary = createBoundary();
                    headers.put("Content-Type", MULTIPART_CONTENT_TYPE + boundary);
                } else {
                    if (method == HttpMethod.POST_FORM) {
                        headers.put("Content-Type", FORM_CONTENT_TYPE);
                    } else if (method == HttpMethod.POST_JSON) {
                        headers.put("Content-Type", "application/json;charset=UTF-8");
                    } else {
                        Logger2.error("Unknown method enum: " + method);
                    }
                }
            }

            // For GET, getRequestUrl has already appended the form-encoded params as a query
            // string.
            URL urlObj = new URL(getRequestUrl());
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();

            conn.setRequestMethod(getMethodName());

            for (Map.Entry entry : headers.entrySet()) {
                conn.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                if (debug) {
                    Logger2.debug("[HTTP Request] " + (String) entry.getKey() + ": " + (String) entry.getValue());
                }
            }

            conn.setDoInput(true);
            // For POST the body string is built and logged even with files; in that case the
            // multipart writer sends params and files and paramsBody is not used.
            if (doOutput) {
                conn.setDoOutput(true);
                String paramsBody = "";
                if (method == HttpMethod.POST_FORM) {
                    paramsBody = getFormBody();
                } else if (method == HttpMethod.POST_JSON) {
                    paramsBody = getJsonBody();
                }

                Logger2.debug("Request parameter: " + paramsBody);
                // getOutputStream opens the connection implicitly, so only the GET branch calls
                // connect explicitly.
                OutputStream conOut = conn.getOutputStream();
                if (hasFiles) {
                    writeMultipart(conOut, boundary);
                } else {
                    conOut.write(paramsBody.getBytes(Charset.forName("UTF-8")));
                }
                conOut.flush();
            } else {
                conn.setDoOutput(false);
                conn.connect();
            }

            return conn;
        } catch (MalformedURLException e) {
            throw new RSException(63001, null, e);
        } catch (IOException e) {
            throw new RSException(63002, null, e);
        }
    }

    /**
     * Only the first parameter after the first semicolon is examined, lower-cased: "text/html;
     * charset=ISO-8859-1" yields "iso-8859-1", while "text/html; boundary=x; charset=y" keeps the
     * default because the first field is boundary. Charset.forName throws for an unknown or
     * malformed name.
     */
    public Charset detectCharset(String type, String defCharset) {
        String charset = defCharset;

        if (type != null) {
            int separator = type.indexOf(';');
            if (separator >= 0) {
                String value = type.substring(separator + 1);
                value = value.trim().toLowerCase();
                int index = value.indexOf('=');
                if (index > 0) {
                    String field = value.substring(0, index);
                    if ("charset".equals(field)) {
                        charset = value.substring(index + 1);
                    }
                }
            }
        }

        Logger2.debug("Detecting charset=" + charset);
        return Charset.forName(charset);
    }

    /**
     * Only GET carries params in the URL; with no params the url is returned unchanged.
     */
    public String getRequestUrl() {
        if (method == HttpMethod.GET) {
            String parts = getFormBody();
            if (parts != null && parts.length() > 0) {
                return url + "?" + parts;
            }
        }
        return url;
    }

    public final String getMethodName() {
        switch (method) {
        case POST_FORM:
        case POST_JSON:
            return "POST";
        case GET:
        default:
            return "GET";
        }
    }

    /**
     * Returns the body of the first 200 response within MAX_TRIES attempts. A redirect with a
     * non-empty Location replaces url and uses up an attempt, while any other status throws
     * RSHttpException at once. If every attempt is a redirect, the result is the empty string.
     */
    public String requestString() throws RSException {
        boolean isReTry = true;
        String retValue = "";
        int errorTryCount = 1;
        try {
            // The condition errorTryCount++ < MAX_TRIES is checked after each pass: with MAX_TRIES
            // 3, the counts 1 and 2 pass and 3 stops, so there are at most three attempts.
            do {
                Logger2.info(String.format("Request try %d/%d to Request URL: %s", errorTryCount, MAX_TRIES, url));
                HttpResponse response;
                // The proxy path goes through the subclass's execute and the direct path through
                // send; both return the same HttpResponse interface.
                if (useProxy == true) {
                    response = execute();
                } else {
                    response = send();
                }

                int responseCode = response.getStatusCode2();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Logger2.info("HTTP Response OK");
                    retValue = response.getBody();
                    isReTry = false;
                } else if (isRedirect(responseCode) == true) {
                    String newUrl = response.getLocation();
                    if (newUrl != null && newUrl.length() > 0) {
                        url = newUrl;
                        Logger2.info("Redirect to : " + url);
                    }
                } else {
                    Logger2.error("HTTP Response Error: " + responseCode + " / " + response.getStatusMessage());
                    throw new RSHttpException(responseCode, response.getStatusMessage());
                }
            } while (isReTry == true && errorTryCount++ < MAX_TRIES);
        } catch (IOException e) {
            throw new RSException(63002, null, e);
        }

        return retValue;
    }

    /**
     * The direct transport opens and sends the request with openConnection2, then wraps the
     * connection so its response can be read.
     */
    public HttpResponse send() throws RSException {
        return new JdkHttpResponse(openConnection2());
    }

    /**
     * Adapts an HttpURLConnection to HttpResponse. getBody disconnects and saveTo closes the input
     * stream, so each response body can be consumed only once.
     */
    public class JdkHttpResponse implements HttpResponse {
        public HttpURLConnection connection;

        public JdkHttpResponse(HttpURLConnection connection) {
            this.connection = connection;
        }

        @Override
        public String getLocation() {
            return connection.getHeaderField("Location");
        }

        @Override
        public long saveTo(FileOutputStream file) throws IOException {
            return saveResponse(HttpHelper.this, connection, file);
        }

        @Override
        public String getBody() throws IOException {
            return readResponse(HttpHelper.this, connection);
        }

        @Override
        public int getStatusCode2() throws IOException {
            // getResponseCode reads the response headers from the connection if that has not
            // happened yet.
            return connection.getResponseCode();
        }

        @Override
        public String getStatusMessage() throws IOException {
            return connection.getResponseMessage();
        }

    }

    /**
     * Only 301, 302, 307 and 308 count as redirects; 303 and other 3xx codes fall through to the
     * callers' error branch.
     */
    public final boolean isRedirect(int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                || statusCode == 307
                || statusCode == 308) {
            return true;
        }
        return false;
    }

    /**
     * Serializes Lists, Maps, Strings, numbers and null recursively; a map {a=1, b=[x]} becomes {
     * "a": 1, "b": [ "x" ] }, with key order following the map's iteration. Any other type, such
     * as Boolean, is written as its toString in quotes.
     */
    public final String toJson(Object obj) {
        if (obj instanceof List) {
            StringBuffer szBuf = new StringBuffer();
            List list = (List) obj;
            boolean isFirst = true;
            for (Object item : list) {
                if (isFirst == true) {
                    isFirst = false;
                } else {
                    szBuf.append(", ");
                }
                szBuf.append(toJson(item));
            }
            return String.format("[ %s ]", szBuf.toString());
        } else if (obj instanceof Map) {
            StringBuffer szBuf = new StringBuffer();
            Set<Map.Entry> set = ((Map) obj).entrySet();
            boolean isFirst = true;
            for (Map.Entry item : set) {
                if (isFirst == true) {
                    isFirst = false;
                } else {
                    szBuf.append(", ");
                }
                szBuf.append(String.format("\"%s\": %s", item.getKey().toString(), toJson(item.getValue())));
            }
            return String.format("{ %s }", szBuf.toString());
        } else if (obj instanceof String) {
            return "\"" + escapeJson((String) obj) + "\"";
        } else if (obj instanceof Integer) {
            return String.format("%d", (Integer) obj);
        } else if (obj instanceof Long) {
            return String.format("%d", (Long) obj);
        } else if (obj instanceof Float) {
            return obj.toString();
        } else if (obj instanceof Double) {
            return obj.toString();
        } else if (obj == null) {
            return "null";
        } else {
            return String.format("\"%s\"", obj.toString());
        }
    }

    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '"': sb.append("\\\""); break;
            case '\\': sb.append("\\\\"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            default:
                if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    public String getJsonBody() {
        return toJson(params);
    }

    /**
     * URL-encodes each key and value in UTF-8 and joins the pairs with &; e.g. {q="a b"} gives
     * q=a+b, a null value is sent as "null", and empty params give the empty string.
     */
    public String getFormBody() {
        StringBuffer szBuf = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = "null";
            if (entry.getValue() != null) {
                value = entry.getValue().toString();
            }
            try {
                szBuf.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                continue;
            }
        }

        String submit = szBuf.toString();
        // Every pair is followed by &, so the trailing one is removed.
        if (submit.endsWith("&") == true) {
            submit = submit.substring(0, submit.length() - 1);
        }

        return submit;
    }

    /**
     * Follows the same attempt and redirect rules as requestString but writes a 200 body to file.
     * Returns true once that body is saved and false if every attempt was a redirect; other
     * statuses throw.
     */
    public boolean saveToFile(File file) throws RSException {
        Logger2.info(MessageBuilder.concat("Request URL=", getRequestUrl(), " to File=").append(file.getAbsolutePath()).toString());
        boolean isReTry = true;
        int errorTryCount = 1;

        long saveLength = 0L;
        FileOutputStream fos = null;
        do {
            if (errorTryCount != 1) {
                Logger2.info("Retry = " + errorTryCount + " / " +
                        MAX_TRIES);
            }

            try {
                HttpResponse response;
                if (useProxy == true) {
                    response = execute();
                } else {
                    response = send();
                }

                int responseCode = response.getStatusCode2();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Logger2.info("HTTP Response OK (Save to file)");
                    // The file is created or truncated only after a 200 status, so redirect
                    // attempts leave an existing file untouched.
                    fos = new FileOutputStream(file);
                    try {
                        saveLength = response.saveTo(fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    isReTry = false;
                } else if (isRedirect(responseCode) == true) {
                    String newUrl = response.getLocation();
                    if (newUrl != null && newUrl.length() > 0) {
                        url = newUrl;
                        Logger2.info("Redirect to: " + url);
                    }
                } else {
                    Logger2.error("HTTP Response error(file): " + responseCode + " / " + response.getStatusMessage());
                    throw new RSHttpException(responseCode, response.getStatusMessage());
                }
            } catch (IOException e) {
                throw new RSException(63002, null, e);
            }
        } while (isReTry == true && errorTryCount++ < MAX_TRIES);

        Logger2.info("SaveToFile length = " + saveLength);
        // fos is assigned only in the 200 branch, so null here means no attempt returned 200.
        if (fos == null) {
            return false;
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Copies the body, gunzipped when needed, in 100 KiB chunks. The count is of decompressed
     * bytes written, and only the input stream is closed here, not the output file.
     */
    public final long copyStream(HttpURLConnection conn, FileOutputStream out) throws IOException {
        final int BUF_SIZE = 100 * 1024;
        byte[] buf = new byte[BUF_SIZE];

        InputStream in = conn.getInputStream();
        try {
            if (isGzip(conn.getHeaderField("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            int readLen = 0;
            long totalLen = 0;
            while ((readLen = in.read(buf)) > 0) {
                out.write(buf, 0, readLen);
                totalLen += readLen;
            }

            return totalLen;
        } finally {
            in.close();
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Stores the proxy settings and switches requestString and saveToFile to the execute path.
     */
    public void setProxy2(String host, int port, String user, String password) {
        proxyHost = host;
        proxyPort = port;
        proxyUser = user;
        proxyPassword = password;
        useProxy = true;
    }

    public void setUseProxy(boolean use) {
        useProxy = use;
    }

}
