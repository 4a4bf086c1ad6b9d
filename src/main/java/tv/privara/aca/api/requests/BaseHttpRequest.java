/*
 * Runs one HTTP exchange and turns the reply into a result of type T. execute builds the URL with
 * buildUrl and fillParams, and takes the body, method, timeouts and headers from overridable
 * getters. It sends with retries on TLS handshake failure, rejects non-2xx statuses, opens a
 * stream that may be gzip-decoded and hands it to the subclass's parseStream. Cancellation is
 * checked before sending and again before reading. Other failures are wrapped in
 * ExceptionWithErrorCode with the status and the current connectivity, and the stream and
 * connection are closed on every exit.
 */
package tv.privara.aca.api.requests;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import net.http.client.request.FormParams;
import tv.privara.aca.api.network.HttpRequest;
import tv.privara.aca.api.network.NetworkStatus;
import tv.privara.aca.api.network.NetworkStatusDetector;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.pool.BytePool;

/**
 * <p>
 * Base class for implementing request via HTTP request/reply
 * </p>
 * 
 */
public abstract class BaseHttpRequest<T> extends AbstractRequest<T> {
  
  /**
   * Read once at class load; when set, execute logs the decoded URL and any request body.
   */
  private static final boolean logEnabled = Services.getFeatureFlags().isDebugMode();
  
  // -- Instance members
  
  private HashMap<String, String> headers;

  /**
   * Only gates logging of the body in execute; getBody's bytes are attached to the request
   * whatever this flag says.
   */
  private boolean hasBody = false;
  
  // -- Construction
  
  protected BaseHttpRequest(String name) {
    super(name);
  }
  
  protected BaseHttpRequest(Object... pingArgs) {
    super(pingArgs);
  }

  /**
   * Sends the HTTP request. On {@link SSLHandshakeException} the request is closed and sent
   * again while the network is connected, up to 3 retries.
   * 
   * @param request is a ready to use (configured) HTTP request
   * @return HTTP response code
   * @throws ExceptionWithErrorCode
   */
  private int sendWithRetry(HttpRequest request) {

    // With 3, handshake failures on attempts 1 to 3 are retried and a fourth failure throws, so at
    // most four sends happen.
    final int RETRY_CNT = 3;

    for (int retry = 1;; retry++) {
      try {
        Logger.logVerbose(Logger.HTTP, this, "started");
        int reply = request.execute();
        Logger.logVerbose(Logger.HTTP, this, "reply:", reply);
        return reply;
      }
      catch (SSLHandshakeException e) {
        NetworkStatus status = NetworkStatusDetector.getCurrentStatus();
        // A handshake failure while disconnected is not retried; Integer.MIN_VALUE is the same
        // no-reply status marker that execute starts from.
        if (retry > RETRY_CNT || !status.isConnected()) {
          Logger.logError(Logger.HTTP, this, "retry:", retry, status, e);
          throw new ExceptionWithErrorCode(e, Integer.MIN_VALUE, status.isConnected());
        }
        Logger.logVerbose(Logger.HTTP, this, "retry:", retry, status, e);
        // The request is closed before the next pass of the loop, which executes the same object
        // again.
        CommonUtils.closeQuietly(request);
      }
      catch (Throwable e) {
        // Any other failure ends the loop at once without a retry.
        Logger.logError(Logger.HTTP, this, "retry:", retry, e);
        throw new ExceptionWithErrorCode(e, Integer.MIN_VALUE, NetworkStatusDetector.getCurrentStatus().isConnected());
      }
    }

  }

  // -- Helpers
  
  public static byte[] readBytes(InputStream in, long contentLength) throws IOException {

    // Reads the whole stream using buffers from the shared pool.
    return CommonUtils.readStreamToBytes(in, contentLength, getBufferPool(), 512);

  }

  /**
   * Created lazily by getBufferPool and shared by all requests; volatile so the double-checked
   * lock publishes a fully built pool.
   */
  private static volatile BytePool cachedBuffer;

  private static BytePool getBufferPool() {
    if (cachedBuffer == null) {
      synchronized(BaseHttpRequest.class) {
        if (cachedBuffer == null)
          cachedBuffer = new BytePool(4096);
      }
    }
    return cachedBuffer;
  }

  /**
   * Method opens input stream depending on Content-Encoding.
   */
  protected InputStream openStream(HttpRequest request) throws IOException {
    InputStream in;
    // Only an encoding of exactly "gzip", in any letter case, is unwrapped; any other encoding is
    // passed through as raw bytes.
    String contentEnc = request.getContentEncoding();
    if ("gzip".equalsIgnoreCase(contentEnc)) {
      Logger.logDebug(Logger.HTTP, this, "gzip content detected");
      InputStream gziped = request.getInputStream();
      // - GZIPInputStream constructor could throw RT/IOE for wrong/unsupported gzip data
      try {
        in = new GZIPInputStream(gziped);
      }
      catch (Exception e) {
        // The raw stream is closed here because the caller never receives it; execute then catches
        // the RuntimeException and wraps it again.
        CommonUtils.closeQuietly(gziped);
        throw new RuntimeException(e);
      }
    } else {
      in = request.getInputStream();
    }
    return in; 
  }

  // -- Request implementation
  
  protected abstract T parseStream(InputStream in, long contentLength) throws IOException, JSONException;

  // - overridden if it's necessary to specify request parameters via FormParams (url encoded)
  protected void fillParams(FormParams params) throws UnsupportedEncodingException {
    // Any subclass that keeps the default buildUrl must override this, or execute fails here.
    throw new UnsupportedOperationException();
  }
  
  public void setContentType(String value) {
    setHeader("Content-Type", value);
  }
  
  public void setHeader(String header, String value) {
    // Null or empty names and values are ignored; a repeated name replaces the earlier value.
    if (TextUtils.isEmpty(header) || TextUtils.isEmpty(value))
      return;
    // Created on first use, so a request without headers passes null to setHeaders.
    if (headers == null)
      headers = new HashMap<String, String>(1);
    headers.put(header, value);
  }

  protected final void setHasBody(boolean hasBody) {
    this.hasBody = hasBody;
  }

  // - HTTP codes 2xx are treated as success
  protected boolean isSuccessStatus(int httpStatus) {
    // Example: 204 succeeds, while 199 and 304 fail.
    return (200 <= httpStatus && httpStatus <= 299);
  }
  
  @Override
  public T execute() {
    try {
    
      // Checked before any URL building or network work.
      throwIfCancelled();

      String httpRequest = buildUrl();
      byte[] body = getBody();

      if (logEnabled) {
        // Decoded only for readability in the log; the encoded string is what is sent.
        Logger.logDebug(Logger.HTTP, "Execute HTTP request = ", URLDecoder.decode(httpRequest, "UTF-8"));
        if (hasBody && body != null) {
          // The body is logged using the platform default charset.
          Logger.logDebug(Logger.HTTP, "HTTP Post body = ", new String(body));
        }
      }

      final HttpRequest request = new HttpRequest(httpRequest);

      request.setBody(body);
      request.setHeaders(headers);
      // The method is passed as the enum constant's name, for example "POST".
      request.setMethod(getMethod().name());
      request.setTimeouts(getConnectTimeout(), getReadTimeout());
      request.setUserAgent(Services.getAppConfig().getUserAgent());
      
      // -- step 1. Open a new reply stream (HTTP request)
      int httpStatus = Integer.MIN_VALUE;
      // Stays null when sending or the status check fails, so in that case the finally block has
      // no stream to close.
      InputStream in = null;
      T result;
      try {
        
        // Failures here are already ExceptionWithErrorCode; they pass through the outer catch,
        // which only handles IOException.
        httpStatus = sendWithRetry(request);  
        if (!isSuccessStatus(httpStatus)) {
          // A non-2xx reply is thrown with its status before any body is read.
          Logger.logError(Logger.HTTP, this, "Bad http status code:", httpStatus);
          // - HTTP request was not successful
          throw new ExceptionWithErrorCode(null, httpStatus, NetworkStatusDetector.getCurrentStatus().isConnected());
        }
        
        // Second cancellation check, after the status arrives and before the body is opened.
        throwIfCancelled();
        
        try {
          in = openStream(request);
          // -- step 2. Parse the reply
          result = parseStream(in, request.getContentLength());
          Logger.logVerbose(Logger.HTTP, this, "reply processed");
        } catch (CancellationException | ExceptionWithErrorCode e) {
          // Cancellation and errors that already carry a code, such as ApiRequest's envelope
          // errors, keep their own type.
          Logger.logError(Logger.HTTP, this, e);
          // - rethrown as is
          throw e;
        } catch (ClassCastException e) {
          // A cast failure while parsing is also reported to the crash reporter before being
          // wrapped with the received status.
          Logger.logError(Logger.HTTP, this, e);
          Crashlytics.logException(e);
          throw new ExceptionWithErrorCode(e, httpStatus, NetworkStatusDetector.getCurrentStatus().isConnected());
        } catch (Throwable e) {
          Logger.logError(Logger.HTTP, this, e);
          // Every other parsing failure is wrapped with the received status and the current
          // connectivity.
          throw new ExceptionWithErrorCode(e, httpStatus, NetworkStatusDetector.getCurrentStatus().isConnected());
        }
        
      }
      finally {
        // Runs on every exit, including cancellation and errors.
        CommonUtils.closeQuietly(in);
        CommonUtils.closeQuietly(request);
        if (httpStatus != Integer.MIN_VALUE) {
          isSuccessStatus(httpStatus);
        }
      }
      
      return result;

    } catch (IOException e) {
      // An IOException here comes from encoding work in buildUrl or URL decoding for the log; it
      // is rethrown unchecked.
      throw rethrowUnchecked(e);
    }
  }
  
  /**
   * Asks the server for a gzip-encoded response.
   */
  public void acceptGzip() {
    setHeader("Accept-Encoding", "gzip");
  }

  /**
   * Null by default, which means no body; POST subclasses override it.
   */
  public byte[] getBody() {
    return null;
  }
  
  protected int getConnectTimeout() {
    // 8000 for both connect and read timeouts; subclasses override the getters to change them.
    return 8000;
  }
  
  public Method getMethod() {
    return Method.GET;
  }
  
  protected int getReadTimeout() {
    return 8000;
  }
  
  protected String buildUrl() throws UnsupportedEncodingException {
    
    FormParams params = new FormParams();
    fillParams(params);
    
    String httpRequest = params.build();
    
    return httpRequest;
    
  }

  // - throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
    throw (E) thrown;
  }
  
  // -- Inner Types
  
  public enum Method { POST, GET, DELETE }

}
