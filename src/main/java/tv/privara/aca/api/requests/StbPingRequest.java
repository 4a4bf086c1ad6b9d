/*
 * Reaches the device named by stbId over a WebSocket rather than HTTP. execute opens a blocking
 * connection to a URI built by the app config and sends the message if one was given. It then
 * closes the socket and throws any error the socket reported. With no message the connection alone
 * acts as the ping, and on success the device id is returned.
 */
package tv.privara.aca.api.requests;

import java.net.URI;
import java.util.Map;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class StbPingRequest extends AbstractRequest<String> {
  
  private final String data;
  private final String stbId;
  
  public StbPingRequest(String stbId, String msg) {
    // The base name is "stbData" when there is a message and "stbPing" otherwise.
    super(msg != null ? "stbData" : "stbPing", stbId);
    this.stbId = stbId;
    this.data = msg;
  }
  
  @Override
  public String execute() {
    try {
      Logger.logVerbose(Logger.REQUEST, (data == null), stbId, "ping");
      Logger.logVerbose(Logger.REQUEST, (data != null), stbId, data);
      
      StbSocketClient ws = new StbSocketClient(stbId);
      // When connectBlocking returns false, nothing is sent or closed here; the check below still
      // throws any error that onError recorded.
      if (ws.connectBlocking()) {
        try {
          if (data != null)
            ws.send(data);
        }
        finally {
          // Closed even when send throws.
          ws.closeBlocking();
        }
      }
      // Errors arrive through onError; checking after close picks up any raised while connecting,
      // sending or closing.
      if (ws.getError() != null)
        throw ws.getError();
      return stbId;
    } catch (Throwable e) {
      // Checked exceptions such as InterruptedException from the blocking calls leave unchanged
      // without a throws clause.
      throw rethrowUnchecked(e);
    }
  }

  // - throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
    throw (E) thrown;
  }
  
  // -- Inner Types
  
  private static class StbSocketClient extends org.java_websocket.client.WebSocketClient {

    /**
     * Written by the socket callbacks and read by execute, hence volatile.
     */
    private volatile Exception error;
    
    public StbSocketClient(String stbId) {
      // Both the URI and the connection headers come from the app config for this device id.
      this(Services.getAppConfig().buildStbUri(stbId), Services.getAppConfig().getStbConnHeaders());
    }
    
    public StbSocketClient(URI serverUri, Map<String, String> headers) {
      // Uses the RFC 6455 draft and a 500 ms connect timeout.
      super(serverUri, new org.java_websocket.drafts.Draft_6455(), headers, 500);
    }
    
    @Override
    public void onClose(int code, String reason, boolean remote) {
      Logger.logInfo(Logger.REQUEST, getURI(), code, reason, "remote?", remote);
    }

    @Override
    public void onError(Exception socketException) {
      Logger.logWarn(Logger.REQUEST, socketException);
      // Only the most recent error is kept.
      this.error = socketException;
    }

    @Override
    public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
      Logger.logVerbose(Logger.REQUEST, getURI());
    }

    @Override
    public void onMessage(String message) {
      Logger.logVerbose(Logger.REQUEST, message);
    }

    public void recordError(Exception socketException) {
      Logger.logWarn(Logger.REQUEST, socketException);
      this.error = socketException;
    }
    
    public Exception getError() {
      return error;
    }
    
  }

}
