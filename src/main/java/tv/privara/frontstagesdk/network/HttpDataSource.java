/*
 * Builds and runs one HTTP request. The setters store the method, headers, body, timeouts and user
 * agent, and open() applies them to a new HttpURLConnection and returns the status. The getters
 * then read the response from that same connection. The connection is the only state that open(),
 * the getters and close() share, so the getters work only after open() and before close(), which
 * clears it. Setter values are kept, so a later open() sends the same request again.
 */
package tv.privara.frontstagesdk.network;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP exchange over HttpURLConnection (cookies go through the default CookieHandler). open() may be called
 * again after close().
 */
public class HttpDataSource implements Closeable {

    private final String mUrl;
    private byte[] mBody;
    private Map<String, String> mHeaders;
    private String mMethod = "GET";
    /**
     * Zero, the value when setTimeouts is never called, means HttpURLConnection waits without a
     * time limit.
     */
    private int mConnectTimeout;
    private int mReadTimeout;
    private String mUserAgent;
    private HttpURLConnection mConnection;

    public HttpDataSource(String url) {
        mUrl = url;
    }

    public HttpDataSource setBody(byte[] body) {
        mBody = body;
        return this;
    }

    /**
     * null for none.
     */
    public HttpDataSource setHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public HttpDataSource setMethod(String method) {
        mMethod = method;
        return this;
    }

    public HttpDataSource setTimeouts(int connectTimeoutMillis, int readTimeoutMillis) {
        mConnectTimeout = connectTimeoutMillis;
        mReadTimeout = readTimeoutMillis;
        return this;
    }

    public HttpDataSource setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }

    /**
     * Connects, sends the body if any and returns the HTTP status code.
     */
    public int open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        // Stored before the request is set up and sent, so close() can still disconnect it if a
        // later step of open() throws.
        mConnection = connection;
        connection.setRequestMethod(mMethod);
        connection.setConnectTimeout(mConnectTimeout);
        connection.setReadTimeout(mReadTimeout);
        if (mUserAgent != null) {
            connection.setRequestProperty("User-Agent", mUserAgent);
        }
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (mBody != null) {
            connection.setDoOutput(true);
            // Fixed-length mode sends a Content-Length header and streams the body without
            // buffering it, so the bytes written must match this length exactly.
            connection.setFixedLengthStreamingMode(mBody.length);
            OutputStream os = connection.getOutputStream();
            try {
                os.write(mBody);
            } finally {
                os.close();
            }
        }
        // Blocks until the server replies; a 4xx or 5xx status is returned here rather than
        // thrown.
        return connection.getResponseCode();
    }

    /**
     * -1 when unknown.
     */
    public long getContentLength() {
        return mConnection.getContentLength();
    }

    public String getContentEncoding() {
        return mConnection.getContentEncoding();
    }

    public InputStream getInputStream() throws IOException {
        return mConnection.getInputStream();
    }

    @Override
    public void close() {
        if (mConnection != null) {
            mConnection.disconnect();
            // Cleared so that a second close() does nothing and a new open() starts from a fresh
            // connection.
            mConnection = null;
        }
    }
}
