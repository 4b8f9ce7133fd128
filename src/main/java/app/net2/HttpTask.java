/*
 * Sends one POST request with a string body and turns the outcome into a string result, either
 * directly through performRequest or on its own thread through run. openConnection builds the
 * connection with fixed headers and 20-second timeouts, and for https it picks a hostname verifier
 * by path. postRequest writes the body and reads the reply into a Response, and performRequest
 * maps the status and IO exceptions to the body or an ERR_ code. Call setListener before start so
 * that run can deliver the result, with the URL as the tag.
 */
package app.net2;

import android.os.Build;

import download.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 안드로이드에서 서버에 HTTP 요청을 전송하기 위한 클래스
 */
public class HttpTask extends Thread implements ApiPaths {
    public static final String TAG = "d";
    public static final String USER_AGENT_VALUE = "MGUARD_APP_API";

    public static final String ERROR_UNKNOWN = "ERR_UNKNOWN";
    public static final String ERROR_RESPONSE_CODE = "ERR_RESPONSE_CODE";
    public static final String ERROR_CONNECT_FAIL = "ERR_CONNECT_FAIL";
    public static final String ERROR_UNKNOWN_HOST = "ERR_UNKNOWN_HOST";
    public static final String ERROR_SSL_HANDSHAKE = "ERR_SSL_HANDSHAKE";
    public static final String ERROR_TIME_OUT = "ERR_TIME_OUT";


    /**
     * Used for https paths outside /all; see AllowAllHostnameVerifier for how it decides.
     */
    public static final HostnameVerifier ALLOW_ALL_VERIFIER = new AllowAllHostnameVerifier();



    /**
     * Used for https paths under /all. Encoding the first peer certificate throws when the peer is
     * unverified or the certificate can't be encoded, and either case returns false; otherwise the
     * platform default verifier decides.
     */
    public static final HostnameVerifier CERT_VERIFIER = (hostname, session) -> {
        try {
            ((X509Certificate) session.getPeerCertificates()[0]).getEncoded();
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        } catch (SSLPeerUnverifiedException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        } catch (CertificateEncodingException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        }
        return false;
    };

    public static String getLanguageTag() {
        String languageTag = "";
        // From Lollipop on, toLanguageTag gives a BCP 47 tag; earlier versions rebuild the tag
        // from toString, so ko_KR becomes ko-KR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            languageTag = Locale.getDefault().toLanguageTag();
        } else {
            languageTag = Locale.getDefault().toString().replace("_", "-");
        }
        return languageTag;
    }

    /**
     * Both accept hooks return true whatever they are passed.
     */
    public static boolean acceptHostname(String hostname, SSLSession session) {
        return true;
    }

    public static boolean acceptSession(String hostname, SSLSession session) {
        return true;
    }

    /**
     * code stays -1 when no status was read, such as for an empty URL or a connection that failed
     * to open; body is filled only for 200, 201 and 405 replies.
     */
    public static class Response {
        public int code;
        public String body;

        public Response() {
            this.code = -1;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "resCode: %d\njsonResult\n%s", this.code, this.body);
        }
    }

    /**
     * Receives the final string from run, which is either the body or an ERR_ code, with the
     * request URL as the tag.
     */
    public interface ResultListener {
        void onResult(String result, String tag);
    }

    /**
     * A listener of this subtype also gets the raw status code, before onResult is called.
     */
    public interface ResponseCodeListener extends ResultListener {
        void onResponseCode(int code);
    }

    public final String url;
    public final String params;
    /**
     * Read by run and performRequest, so set it through setListener before the thread starts.
     */
    public ResultListener listener;

    /**
     * HTTP 요청을 전달하는 생성자
     *
     * @param url    호출되는 URL 주소
     * @param params 호출되는 parameter (JSON Object)
     */
    public HttpTask(String url, String params) {
        this.url = url;
        this.params = params;
    }

    /**
     * 문자열이 null 인지, 0 길이인지 또는 "null" 인지 여부를
     * 체크하기 위해 사용 <br>
     * @param str 입력 문자열
     * @return 불린값
     */

    public static boolean isEmptyOrNull(String str) {
        // The check ignores case, so "NULL" and "Null" count as empty, as do null and a
        // zero-length string.
        return str == null || str.length() < 1 || "null".equalsIgnoreCase(str);
    }

    /**
     * open http connection
     * @param url API URL Path
     * @return 열린 연결 객체, 실패 시 null
     */
    public static HttpURLConnection openConnection(String url) {
        URL httpUrl;
        HttpURLConnection conn = null;
        try {
            // create url
            httpUrl = new URL(url);

            // For https, trustAllCertificates runs first because it swaps the default SSL socket
            // factory, which an HttpsURLConnection picks up when it is created; the change applies
            // to every later https connection in the process.
            if (httpUrl.getProtocol().equalsIgnoreCase("https")) {
                // policy for server certificates
                HttpTask.trustAllCertificates();
                // open http url connection
                HttpsURLConnection connHttps = (HttpsURLConnection) httpUrl.openConnection();
                // Paths under /all, such as SELECT_AGENT_LATEST, get CERT_VERIFIER, and other
                // https paths get ALLOW_ALL_VERIFIER.
                if (httpUrl.getPath().startsWith("/all")) {
                    connHttps.setHostnameVerifier(CERT_VERIFIER);
                } else {
                    connHttps.setHostnameVerifier(ALLOW_ALL_VERIFIER);
                }
                conn = connHttps;
            } else {
                // open http url connection
                conn = (HttpURLConnection) httpUrl.openConnection();
            }
            // set headers
            conn.setRequestProperty("user-agent", USER_AGENT_VALUE);
            // Headers are set before connecting, because a connection rejects new request
            // properties once it is connected.
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept-Language", getLanguageTag());
            // set properties
            conn.setConnectTimeout(20000);
            // Connect and read timeouts are 20000 ms each; when one expires, a
            // SocketTimeoutException is thrown, which performRequest maps to ERR_TIME_OUT.
            conn.setReadTimeout(20000);
            // POST with output enabled lets postRequest write the body; setDefaultUseCaches also
            // turns caching off for URLConnections created later.
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
        } catch (ProtocolException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        } catch (MalformedURLException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        } catch (IOException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        }
        // If parsing or opening the URL fails, conn is still null; a failure after opening returns
        // the connection as configured so far.
        return conn;
    }

    public static Response postRequest(String url, String params) throws IOException {
        OutputStream output;
        Response response = new Response();
        // For an empty or "null" URL no request is made, and the returned Response keeps code -1.
        if (!isEmptyOrNull(url)) { // url check
            HttpURLConnection url_connection = HttpTask.openConnection(url);
            if (url_connection != null) {
                try {
                    output = url_connection.getOutputStream();
                    // write data
                    if (params != null) {
                        // Body bytes use the platform default charset, and a null params sends an
                        // empty body.
                        output.write(params.getBytes());
                    }
                    // flush data
                    output.flush();
                    // check response code
                    response.code = url_connection.getResponseCode();
                    DebugLog.debug("resCode " + response.code);
                    // 405 is treated as success too; its body comes from the error stream, which
                    // may be null, so an empty stream stands in for it.
                    if (response.code == HttpURLConnection.HTTP_OK ||
                            response.code == HttpURLConnection.HTTP_CREATED ||
                            response.code == HttpURLConnection.HTTP_BAD_METHOD) { // response 200, 201, 405
                        // receive data from server
                        InputStream input = response.code == HttpURLConnection.HTTP_BAD_METHOD
                                ? url_connection.getErrorStream() : url_connection.getInputStream();
                        if (input == null) {
                            input = new ByteArrayInputStream(new byte[0]);
                        }
                        InputStreamReader input_reader = new InputStreamReader(input, Charset.defaultCharset());
                        BufferedReader reader = new BufferedReader(input_reader);

                        StringBuilder result = new StringBuilder();

                        String line;
                        // Every line, including the last, gets a trailing \n, so a reply a\r\nb
                        // becomes "a\nb\n" and an empty reply gives an empty body.
                        while ((line = reader.readLine()) != null) {
                            result.append(line).append("\n");
                        }
                        reader.close();
                        response.body = result.toString();
                    }
                } catch (SSLPeerUnverifiedException e) {
                    // Only this exception is caught here; other IOExceptions reach performRequest
                    // after the finally block disconnects.
                    DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
                } finally {
                    url_connection.disconnect();
                }
            }
        }
        // This logging runs only when no exception escaped; for other status codes the logged body
        // is null.
        DebugLog.debug("=============== REQUEST START ===============");
        DebugLog.debug("URL: " + url);
        DebugLog.debug("Params: " + params);
        DebugLog.debug("ConnectionResult: " + response);
        DebugLog.debug("=============== REQUEST END ===============");
        return response;
    }

    /**
     *  정책: 서버의 인증서를 플랫폼 기본 신뢰 저장소로 검증함
     */
    public static void trustAllCertificates() {
        try {
            SSLContext secureContext = SSLContext.getInstance("TLS");
            DebugLog.debug("SSLContext getProtocol=" + secureContext.getProtocol());
            // Passing null key and trust managers makes init use the platform's default ones, with
            // a fresh SecureRandom.
            secureContext.init(null, null, new SecureRandom());
            // Replaces the process-wide default factory on every call, which affects every
            // HttpsURLConnection created afterwards.
            HttpsURLConnection.setDefaultSSLSocketFactory(secureContext.getSocketFactory());
        } catch (SecurityException e) {
            // Failures are only logged, and the previously set default factory then stays in
            // effect.
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        } catch (NoSuchAlgorithmException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        } catch (KeyManagementException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
        }

    }

    /**
     * 요청된 URL 에 대한 결과를 전달하는 메소드
     *
     * @return 결과가 담긴 문자열
     */
    public String performRequest() {

        try {
            Response response = postRequest(url, params);

            // The status reaches a ResponseCodeListener before any error mapping, including -1
            // when no status was read.
            if (this.listener instanceof HttpTask.ResponseCodeListener) {
                ((ResponseCodeListener) this.listener).onResponseCode(response.code);
            }

            // 200, 201 or 405
            if (response.code != HttpURLConnection.HTTP_OK &&
                    response.code != HttpURLConnection.HTTP_CREATED &&
                    response.code != HttpURLConnection.HTTP_BAD_METHOD) {
                // Any other code yields ERR_RESPONSE_CODE plus the code, so 500 gives
                // "ERR_RESPONSE_CODE-500" and an empty URL gives "ERR_RESPONSE_CODE--1".
                DebugLog.error("Server Error... Code : " + response.code);
                return ERROR_RESPONSE_CODE + "-" + response.code;
            } else {
                return response.body;
            }
        } catch (ConnectException e) {
            // The specific IOException subclasses are caught before IOException so each maps to
            // its own ERR_ code, and any other IOException becomes ERR_UNKNOWN.
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
            return ERROR_CONNECT_FAIL;
        } catch (UnknownHostException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
            return ERROR_UNKNOWN_HOST;
        } catch (SSLHandshakeException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
            return ERROR_SSL_HANDSHAKE;
        } catch (SocketTimeoutException e) {
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
            return ERROR_TIME_OUT;
        } catch (IOException e) {
            // 기타 예외
            DebugLog.error("An exception occurred.[Message : " + e.getMessage() + "]");
            return ERROR_UNKNOWN;
        }

    }

    /**
     * Returns this so the call can be chained, as in new HttpTask(url,
     * params).setListener(l).start().
     */
    public HttpTask setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        // Runs on the task's own thread; with no listener the result is computed and then dropped.
        String response = performRequest();
        if (this.listener != null) {
            // The URL is passed as the tag so one listener can tell several tasks apart.
            this.listener.onResult(response, this.url);
        }
    }
}
