/*
 * Wraps one HttpURLConnection for a single request. Callers set timeouts, method, headers, user
 * agent and body through chained setters and then call execute. execute opens the connection,
 * applies those settings, writes any body, and only then keeps the connection. Afterwards the
 * response accessors read from that kept connection, returning null, 0 or -1 when execute has not
 * succeeded or close has run. A second execute just returns the kept connection's code, so setters
 * called after a successful execute have no effect.
 */
package tv.privara.aca.api.network;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.privara.aca.common.Logger;

public class HttpRequest implements Closeable {

    static {
        // Referencing NetworkManager here forces its class to be loaded and initialised whenever
        // HttpRequest is first used.
        NetworkManager.init();
    }

    private final URL url;

    private HttpURLConnection connection;
    private String method;

    private String fileName;  // fileName to post
    private String fieldName; // name of the form field
    private byte[] body;

    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects, so 8000 means eight
     * seconds.
     */
    private int connectTimeout = 8000;
    private int readTimeout = 8000;
    Map<String, String> headers;

    private static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$"); // e.g. bytes 146-216654398/216654399

    private String userAgent;

    /**
     * URI.create reports a syntactically bad string with IllegalArgumentException, not
     * MalformedURLException.
     */
    public HttpRequest(String url) throws MalformedURLException {
        this(URI.create(url));
    }

    public HttpRequest(URL url) throws MalformedURLException {
        if (url == null) {
            throw new MalformedURLException();
        }
        this.url = url;
    }

    public HttpRequest(URI uri) throws MalformedURLException {
        // toURL throws IllegalArgumentException for a relative URI and MalformedURLException when
        // no handler exists for the scheme.
        this(uri.toURL());
    }

    // should be called before execute()
    public HttpRequest setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public HttpRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public HttpRequest setBody(byte[] body) {
        this.body = body;
        return this;
    }

    // Connects and writes the body, if any; multipart when file and field names are set
    private void writeBody(HttpURLConnection connection) throws IOException {
        // A null or zero-length body takes the else branch and connects without output, so
        // setBody(new byte[0]) sends no body at all.
        if (body != null && body.length > 0) {
            connection.setDoOutput(true);
            if (isMultipart()) {
                // Multipart adds boundary lines around the body, so body.length would not match
                // the bytes sent; only the plain case declares a fixed streaming length.
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            } else {
                connection.setFixedLengthStreamingMode(body.length);
            }

            connection.connect();

            DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            try {
                if (isMultipart()) {
                    output.writeBytes("--*****\r\n");
                    output.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fileName + "\"\r\n");
                    output.writeBytes("\r\n");
                }

                output.write(body);

                if (isMultipart()) {
                    output.writeBytes("\r\n");
                    output.writeBytes("--*****--\r\n");
                }
                output.flush();
            } finally {
                // Closing in finally releases the output stream even when a write throws.
                output.close();
            }
        } else {
            connection.connect();
        }
    }

    private boolean isMultipart() {
        return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fieldName);
    }

    public InputStream getInputStream() throws IOException {
        if (connection != null) {
            return connection.getInputStream();
        }
        return null;
    }

    /**
     * Returns 0 without a connection or when neither header parses. A Content-Range of "bytes
     * 0-99/1000" gives 99 - 0 + 1 = 100, because the end byte is inclusive. If Content-Length says
     * 50 against that range, the warning is logged and the larger value, 100, is returned.
     */
    public long getContentLength() {
        if (connection == null)
            return 0;

        long contentLengthValue = 0;
        String headerValue = connection.getHeaderField("Content-Length");
        if (!TextUtils.isEmpty(headerValue)) {
            try {
                contentLengthValue = Long.parseLong(headerValue);
            } catch (NumberFormatException e) {
                Logger.logError(Logger.HTTP, "Unexpected Content-Length:", headerValue);
            }
        }

        String rangeHeaderValue = connection.getHeaderField("Content-Range");
        if (!TextUtils.isEmpty(rangeHeaderValue)) {
            Matcher matcher = CONTENT_RANGE_PATTERN.matcher(rangeHeaderValue);
            if (matcher.find()) {
                try {
                    long rangeValue = Long.parseLong(matcher.group(2)) - Long.parseLong(matcher.group(1)) + 1;

                    if (contentLengthValue < 0) {
                        contentLengthValue = rangeValue;
                    } else if (contentLengthValue != rangeValue){
                        Logger.logWarn(Logger.HTTP, "Inconsistent headers:", headerValue, rangeHeaderValue);
                        contentLengthValue = Math.max(contentLengthValue, rangeValue);
                    }
                } catch (NumberFormatException e) {
                    Logger.logError(Logger.HTTP, "Unexpected Content-Range:", rangeHeaderValue);
                }
            }
        }

        return contentLengthValue;
    }

    public String getContentEncoding() {
        return connection != null ? connection.getContentEncoding() : null;
    }

    public int getResponseCode() throws IOException {
        return connection != null ? connection.getResponseCode() : -1;
    }


    @Override
    public void close() {
        // Nulling the field makes a second close a no-op and sends the accessors back to their
        // defaults.
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }


    /**
     * @return The response code; I/O errors are rethrown unchecked. Use {@link #getResponseCode()} later to retrieve code.
     */
    public int execute() throws IOException {
        try {
            // Once connected, execute does no further work and reports the existing response code.
            if (connection != null) {
                return getResponseCode();
            }

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Set after the headers map, so it replaces any User-Agent entry given there.
            connection.setRequestProperty("User-Agent", userAgent);

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // With no method set the connection keeps its default, GET.
            if (method != null) {
                connection.setRequestMethod(method);
            }

            try {
                writeBody(connection);
            } catch (IOException e) {
                // The connection is not yet stored in the field, so close could not reach it; it
                // is disconnected here before the error propagates.
                connection.disconnect();
                throw e;
            }

            this.connection = connection; // Keep connection variable updated only after success
            return getResponseCode();
        } catch (IOException e) {
            // Fixing T to RuntimeException lets the compiler accept throwing the IOException
            // unchanged. The RuntimeException return type only lets this line be written as a
            // throw, because the method never returns.
            throw HttpRequest.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
