/*
 * Sends the request described by the inherited HttpHelper state through Apache HttpClient over a
 * configured proxy, and is the branch the retry loops take when useProxy is set. executeApache
 * builds a client with proxy credentials and preferred auth schemes. It splits the request URL
 * with parseUrl into a target host and a path, attaches a form or multipart entity for POST,
 * copies the shared headers map onto the request and executes it. execute wraps the raw response
 * in ApacheHttpResponse, so callers read status, Location, body and file content through the same
 * HttpResponse interface as the JDK path. Headers, params, files and proxy fields must be set
 * before execute is called.
 */
package app.http;

import com.raltetix.rscommon.exception.RSException;

import multipart.FilePart;
import multipart.MultipartBody;
import multipart.Part;
import multipart.StringPart;

import log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ApacheHttpHelper extends HttpHelper {

    public ApacheHttpHelper(HttpHelper.HttpMethod method, String url) {
        super(method, url);
    }

    // Multipart body when files are attached, otherwise a URL-encoded form.
    public final HttpEntity buildEntity() throws IOException {
        // Any attached file switches the whole body to multipart, so plain params go in as text
        // parts alongside the files; the "" + value concatenation turns a null param into the text
        // "null".
        if (files.size() > 0) {
            List<Part> list = new ArrayList<Part>();

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                list.add(new StringPart(entry.getKey(), "" + entry.getValue(), "UTF-8"));
            }

            for(Map.Entry<String, File> entry : files.entrySet()) {
                list.add(new FilePart(entry.getKey(), entry.getValue()));
            }

            return new MultipartBody(list.toArray(new Part[0]));
        } else {
            List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
            // Without files the same params become name/value pairs sent as a UTF-8 URL-encoded
            // form entity, with null values again written as "null".
            for (Map.Entry entry : params.entrySet()) {
                values.add(new BasicNameValuePair((String) entry.getKey(), "" + entry.getValue()));
            }

            return new UrlEncodedFormEntity(values, "UTF-8");
        }
    }

    public final CloseableHttpResponse executeApache() throws IOException {
        // Debug mode routes Apache HttpClient's commons-logging output, including wire-level
        // traffic, to SimpleLog at DEBUG level; these are JVM-wide system properties and stay set
        // after this call returns.
        if (debug) {
            System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
            System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
            System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http", "DEBUG");
            System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http.wire", "DEBUG");
        }

        // Credentials are registered only for the proxy host and port, so they are offered to the
        // proxy and not to other hosts; the NTCredentials entry uses empty workstation and domain
        // names.
        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        credsProvider.setCredentials(new AuthScope(proxyHost, proxyPort),
                new UsernamePasswordCredentials(proxyUser, proxyPassword));
        credsProvider.setCredentials(new AuthScope(proxyHost, proxyPort),
                new NTCredentials(proxyUser, proxyPassword, "", ""));

        // The password is replaced by a mask in the log line; host, port and user are printed as
        // they are.
        if (debug) {
            Logger2.debug(String.format("Using proxy %s / %d / %s / %s",
                    proxyHost, proxyPort, proxyUser, "****"));
        }

        // The proxy is set both on the default request config and on the client builder, and the
        // preferred target schemes are tried in the order Basic, Digest, then NTLM.
        HttpHost proxy = new HttpHost(proxyHost, proxyPort);
        RequestConfig requestConfig = RequestConfig.custom()
                .setTargetPreferredAuthSchemes(Arrays.asList(
                        AuthSchemes.BASIC, AuthSchemes.DIGEST, AuthSchemes.NTLM))
                .setProxy(proxy).build();
        CloseableHttpClient httpclient = HttpClients.custom()
                .setDefaultCredentialsProvider(credsProvider)
                .setDefaultRequestConfig(requestConfig)
                .setProxy(proxy)
                .build();

        HttpRequestBase httpRequest = null;
        String[] parts = parseUrl(getRequestUrl());
        int port = Integer.parseInt(parts[2], 10);
        HttpHost target = new HttpHost(parts[1], port, parts[0]);
        // POST is the deprecated alias of POST_FORM, so this branch covers form posts with or
        // without attached files.
        if (method == HttpHelper.HttpMethod.POST) {
            httpRequest = new HttpPost(parts[3]);
            ((HttpPost) httpRequest).setEntity(buildEntity());
            // Dropping any Content-Type left in the shared headers map by an earlier
            // openConnection2 call lets the entity's own content type, including a multipart
            // boundary, be the one that applies.
            headers.remove("Content-Type");
        } else {
            httpRequest = new HttpGet(parts[3]);
        }

        // This overwrites the constructor's Connection: close in the shared headers map, so later
        // JDK requests from the same instance also send keep-alive.
        headers.put("Connection", "keep-alive");
        for (Map.Entry entry : headers.entrySet()) {
            httpRequest.addHeader((String) entry.getKey(), (String) entry.getValue());
            if (debug) {
                Logger2.debug("[HTTP Headers (proxy)] " + (String) entry.getKey() + ": " + (String) entry.getValue());
            }
        }

        // The target host carries scheme and port while the request line carries only the path;
        // the returned response stays open so ApacheHttpResponse can read it later.
        return httpclient.execute(target, httpRequest);
    }

    @Override
    public HttpResponse execute() throws RSException {
        try {
            // An IOException from building the entity or sending is mapped to error code 63002,
            // the same code the JDK path uses for I/O failures.
            return new ApacheHttpResponse(executeApache());
        } catch (IOException e) {
            throw new RSException(63002, null, null);
        }
    }

    /**
     * Adapts a CloseableHttpResponse to HttpResponse; it keeps the response and reads from it only
     * when a method is called.
     */
    public class ApacheHttpResponse implements HttpResponse {
        public CloseableHttpResponse response;

        public ApacheHttpResponse(CloseableHttpResponse response) {
            this.response = response;
        }

        @Override
        public String getLocation() {
            // Only the first Location header is used; with none the result is null, which the
            // retry loops treat as having no redirect target.
            Header[] headers = response.getHeaders("Location");
            if (headers != null && headers.length > 0) {
                return headers[0].getValue();
            }

            return null;
        }

        @Override
        public long saveTo(FileOutputStream file) throws IOException {
            // The entire entity is read into memory before anything is written, and the returned
            // count is the number of bytes written.
            byte[] buf = EntityUtils.toByteArray(response.getEntity());
            file.write(buf);
            return buf.length;
        }

        @Override
        public String getBody() throws IOException {
            // The charset comes from the first Content-Type header through the enclosing helper's
            // detectCharset, falling back to UTF-8 when there is no header or no charset
            // parameter.
            Header[] headers = response.getHeaders("Content-Type");
            String charset = "UTF-8";
            if (headers != null && headers.length > 0) {
                charset = detectCharset(headers[0].getValue(), charset).name();
            }

            return EntityUtils.toString(response.getEntity(), charset);
        }

        @Override
        public int getStatusCode2() throws IOException {
            return response.getStatusLine().getStatusCode();
        }

        @Override
        public String getStatusMessage() throws IOException {
            return response.getStatusLine().getReasonPhrase();
        }
    }
}
