/*
 * Runs one HTTP request from start to finish and turns the response body into a T. execute builds
 * the URL through getUrl and buildUrl, takes the optional body from getBody and configures an
 * HttpDataSource with headers, method, timeouts and user agent. It opens the connection with
 * retries on TLS handshake failure, rejects non-2xx status codes, unpacks gzip content and passes
 * the stream to the subclass's processInputStream. Failures other than cancellation are wrapped in
 * ExceptionWithErrorCode with the status code and online state, and the stream and data source are
 * closed on every path.
 */
package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.network.HttpDataSource;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.UrlBuilder;
import tv.privara.frontstagesdk.util.pool.ByteArrayPool;

/**
 * This class performs a job - executing HTTP request and returns a value of type <T>
 *
 * How it works:
 * - simple configure url {@link #getUrl}, can use {@link #buildUrl(UrlBuilder)} if POST/GET methods used
 * - post body configure {@link #getBody}
 * - manage result in method {@link #processInputStream(InputStream, long)}
 *
 * If you override {@link #processInputStream}, be careful cause the input stream may have
 * gzipped content (see {@link #prepareInputStream}).
 * And no need to close InputStream.
 *
 */
public abstract class BaseHttpRequest<T> extends BaseRequest<T> {

    public static final String CONTENT_TYPE_HEADER_NAME = "Content-Type";
    public static final String CONTENT_ENCODING_HEADER_NAME = "Content-encoding";
    public static final String ACCEPT_ENCODING_HEADER_NAME = "Accept-Encoding";

    public static final String JSON_CONTENT_TYPE_HEADER_VAL = "application/json";
    public static final String GZIP_CONTENT_HEADER_VAL = "gzip";

    /**
     * When true, execute logs the full URL of every request at debug level.
     */
    private static final boolean LOG_FULL_REQUEST = true;

    /**
     * retries with configured number
     */
    private static final int MAX_OPEN_CONNECTION_FAILS = 3;

    /**
     * 4 * 1024 = 4096 is passed to the ByteArrayPool constructor, and 0x200 = 512 is the buffer
     * size given to MiscHelper.toBytes.
     */
    private static final int DEFAULT_BYTEARRAY_POOL_SIZE = 4 * 1024;
    private static final int DEFAULT_BYTEARRAY_BUFFER_SIZE = 0x200;

    /**
     * Shared by all requests and created on first use. It is volatile so that the double-checked
     * creation in getByteArrayPool hands other threads a fully built pool.
     */
    private static volatile ByteArrayPool sByteArrayPool;

    /**
     * Created only when the first header is added, so a request without headers passes null to
     * setHeaders.
     */
    private HashMap<String, String> httpHeaders;
    /**
     * Only a non-null body is logged; subclasses turn this off with setLogPostBody.
     */
    private boolean logPostBody = true;

    /**
     * Integer codes for the HTTP verb. The annotation has source retention, so it only marks int
     * values for tools and has no runtime effect. Helper.toString maps the codes to verb names.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        int POST = 0;
        int GET = 1;
        int DELETE = 2;
    }

    protected BaseHttpRequest(String reqName) {
        super(reqName);
    }

    protected BaseHttpRequest(Object... args) {
        super(args);
    }

    private static ByteArrayPool getByteArrayPool() {

        // The outer check avoids locking once the pool exists. The inner check stops two threads
        // that both saw null from each creating a pool.
        if (sByteArrayPool == null) {
            synchronized (BaseHttpRequest.class) {
                if (sByteArrayPool == null) {
                    sByteArrayPool = new ByteArrayPool(DEFAULT_BYTEARRAY_POOL_SIZE);
                }
            }
        }

        return sByteArrayPool;
    }

    /**
     * Mutable holder that the logging calls reuse to pass status codes and retry counts.
     */
    protected final MutIntegral.Long t1 = new MutIntegral.Long();

    /**
     * In case of {@link SSLHandshakeException} will try to reconnect.
     *
     * @return http status code (see {@link HttpDataSource#open()}
     */
    private int openConnection(HttpDataSource dataSource) {

        // Counts attempts from 1. With a limit of 3, a handshake failure is retried after attempts
        // 1, 2 and 3, so open runs at most four times and the fourth failure is thrown.
        int retry = 1;

        while (true) {

            try {
                Log.trace(Logger.HTTP, this, "started");
                int httpStatusCode = dataSource.open();
                Log.trace(Logger.HTTP, this, "reply:", t1.set(httpStatusCode));
                return httpStatusCode;
            } catch (SSLHandshakeException e) {

                NetworkStatus networkStatus = NetworkManager.getNetworkStatus();

                // Retries only while the network reports online; when offline, the first handshake
                // failure is thrown at once.
                if (retry <= MAX_OPEN_CONNECTION_FAILS && networkStatus.isOnline()) {
                    Log.w(Logger.HTTP, this, "retry:", t1.set(retry), networkStatus, e);
                    // The failed data source is closed before the same object is opened again.
                    MiscHelper.closeQuietly(dataSource);
                    retry += 1;
                    continue;
                }

                Log.e(Logger.HTTP, this, "retry:", t1.set(retry), networkStatus, e);
                // Integer.MIN_VALUE is passed as the error code because no HTTP status was
                // received.
                throw new ExceptionWithErrorCode(TheApplication.getAppContext(), e, Integer.MIN_VALUE, networkStatus.isOnline());
            } catch (Throwable e) {
                // Any other failure, such as a timeout or an unknown host, is not retried and is
                // wrapped immediately.
                Log.e(Logger.HTTP, this, "retry:", t1.set(retry), e);
                throw new ExceptionWithErrorCode(TheApplication.getAppContext(), e, Integer.MIN_VALUE, NetworkManager.getNetworkStatus().isOnline());
            }

        }

    }

    /**
     * Helper method
     */
    public static byte[] toBytes(InputStream is, long contentLength) throws IOException {
        // Reads the whole stream into a byte array with the shared pool and a 512-byte buffer;
        // contentLength comes from the data source and is passed through unchanged.
        return MiscHelper.toBytes(is, contentLength, getByteArrayPool(), DEFAULT_BYTEARRAY_BUFFER_SIZE);
    }

    public void addContentTypeHeader(String val) {
        addHttpHeader(CONTENT_TYPE_HEADER_NAME, val);
    }

    public void addGzipAccept() {
        addHttpHeader(ACCEPT_ENCODING_HEADER_NAME, GZIP_CONTENT_HEADER_VAL);
    }

    public void addHttpHeader(String name, String value) {

        // A null or empty name or value is silently ignored, so no header is set for it.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }

        if (httpHeaders == null) {
            httpHeaders = new HashMap<>(1);
        }

        // A repeated name replaces the earlier value, since the map keeps one value per name.
        httpHeaders.put(name, value);

    }

    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Subclasses that use the default getUrl must override this; otherwise building the URL
        // throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * Execute connection using this plan:
     *
     * <ol>
     *  <li>build connection {@link HttpDataSource}</li>
     *  <li>open connection {@link #openConnection(HttpDataSource)}</li>
     *  <li>gettin strem {@link #prepareInputStream(HttpDataSource)}</li>
     *  <li>processing returned data {@link #processInputStream(InputStream, long)}</li>
     * </ol>
     */
    @Override
    public T execute() throws UnsupportedEncodingException, MalformedURLException,
            InvalidKeyException, NoSuchAlgorithmException {

        // A cancelled request stops before any URL is built or any connection is opened.
        throwIfCanceled();

        final String url = getUrl();
        Log.dIf(Logger.HTTP, LOG_FULL_REQUEST, "Execute request = ", url);
        // The body is fetched once and reused for the log line and for the data source.
        final byte body[] = getBody();

        if (logPostBody && body != null) {
            // new String(body) decodes with the default charset, and only for this log line.
            Log.d(Logger.HTTP, "Execute url: ", url, " post body = ", new String(body));
        }

        // Helper.toString throws IllegalArgumentException for a method value other than POST, GET
        // or DELETE, before any connection is made.
        HttpDataSource dataSource = new HttpDataSource(url)
                .setBody(body)
                .setHeaders(httpHeaders)
                .setMethod(Helper.toString(getHttpMethod()))
                .setTimeouts(getConnTimeoutMillis(), getReadTimeoutMillis())
                .setUserAgent(getUserAgent());

        InputStream in = null;

        try {

            final int httpStatusCode = openConnection(dataSource);

            // A status outside 200 to 299, such as 404 or 304, becomes an ExceptionWithErrorCode
            // carrying that code, with no cause because the connection itself succeeded.
            if (!isHttpStatusCodeValid(httpStatusCode)) {
                Log.e(Logger.HTTP, this, "Bad http status code:", t1.set(httpStatusCode));
                throw new ExceptionWithErrorCode(TheApplication.getAppContext(), null, httpStatusCode, NetworkManager.getNetworkStatus().isOnline());
            }

            // Checked after the network round trip, so a cancel during open skips reading the
            // body.
            throwIfCanceled();

            try {
                in = prepareInputStream(dataSource);
                T res = processInputStream(in, dataSource.getContentLength());
                Log.trace(Logger.HTTP, this, "reply processed");
                return res;
            } catch (CancellationException | ExceptionWithErrorCode e) {
                Log.e(Logger.HTTP, this, e);
                throw e;
            } catch (Throwable e) {
                Log.e(Logger.HTTP, this, e);
                // Anything else from reading or parsing, such as IOException, JSONException or the
                // RuntimeException from prepareInputStream, is wrapped with the real status code.
                throw new ExceptionWithErrorCode(TheApplication.getAppContext(), e, httpStatusCode, NetworkManager.getNetworkStatus().isOnline());
            }
        } finally {
            // Runs on every path out of the try; the stream is closed before the data source it
            // came from.
            MiscHelper.closeQuietly(in);
            MiscHelper.closeQuietly(dataSource);
        }

    }

    public byte[] getBody() {
        // Returning null means no body is set on the data source and no body is logged.
        return null;
    }

    protected int getConnTimeoutMillis() {
        // Default connect timeout of 8000 ms; subclasses may override it.
        return 8000;
    }

    @Method
    public int getHttpMethod() {
        // Default verb; AesDrmRegisterRequest, for example, overrides it to POST.
        return Method.GET;
    }

    protected int getReadTimeoutMillis() {
        // Default read timeout of 8000 ms; AddServiceToSubscriptionRequest, for example, raises it
        // to 15000 ms.
        return 8000;
    }

    protected String getUrl() throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException {

        // A new builder on each call, so buildUrl always starts from an empty URL.
        UrlBuilder ub = new UrlBuilder();
        buildUrl(ub);
        return ub.getUrl();
    }

    protected String getUserAgent() {
        return TheApplication.getConfigManager().getUserAgent();
    }

    protected boolean isHttpStatusCodeValid(int httpStatusCode) {
        // Accepts the 2xx range inclusive, so 204 passes while 199 and 300 fail; subclasses may
        // override this.
        return 200 <= httpStatusCode && httpStatusCode <= 299;
    }

    /**
     * Getting stream from connection.
     * Unpacking gzipped content if necessary.
     * In case of error while unpacking closes stream
     */
    protected InputStream prepareInputStream(HttpDataSource dataSource) throws IOException {

        InputStream is;
        String contentEncoding = dataSource.getContentEncoding();

        // The comparison ignores case, so "GZIP" also triggers unpacking. A null encoding takes
        // the plain branch because equalsIgnoreCase returns false for null.
        if (GZIP_CONTENT_HEADER_VAL.equalsIgnoreCase(contentEncoding)) {

            Log.trace(Logger.HTTP, this, "gzip content detected");
            InputStream tmpIn = dataSource.getInputStream();

            try {
                is = new GZIPInputStream(tmpIn);
            } catch (Exception e) {
                MiscHelper.closeQuietly(tmpIn);
                // Wrapped as a RuntimeException, which execute's catch of Throwable then wraps in
                // ExceptionWithErrorCode.
                throw new RuntimeException(e);
            }
        } else {
            is = dataSource.getInputStream();
        }

        return is;
    }

    protected abstract T processInputStream(InputStream in, long contentLength) throws IOException, JSONException;

    protected final void setLogPostBody(boolean value) {
        logPostBody = value;
    }

    private void trustEveryone() {

        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            SSLContext context = SSLContext.getInstance("TLS");

            context.init(null, new X509TrustManager[]{new X509TrustManager() {

                @Override
                public void checkClientTrusted(
                        X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(
                        X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());
        } catch (Exception e) { // should never happen
            e.printStackTrace();
        }
    }

    /**
     * Maps Method codes to the verb names that HttpDataSource.setMethod receives.
     */
    public static final class Helper {

        private Helper() { }

        public static String toString(@Method int method) {
            switch (method) {
                case Method.GET:
                    return "GET";
                case Method.POST:
                    return "POST";
                case Method.DELETE:
                    return "DELETE";
                default:
                    // Unknown codes throw instead of falling back to a default verb.
                    throw new IllegalArgumentException();
            }
        }
    }

}
