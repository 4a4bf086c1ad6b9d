/*
 * Wraps one WebSocket client connection and adds the given auth values as handshake headers. It
 * registers itself as the socket's listener and passes connected, closed and text-message events
 * on to a single EventListener, which may be swapped at any time. Callers create it, attach a
 * listener, call connect(), then use send() and close().
 */
package tv.privara.frontstagesdk.network;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import com.neovisionaries.ws.client.WebSocketAdapter;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
final class WebsocketSession extends WebSocketAdapter {

    interface EventListener {

        public void onWebsocketClosed(WebsocketSession websocket);
        public void onWebsocketConnected(WebsocketSession websocket);
        public void onWebsocketMessage(WebsocketSession websocket, String message);
    }

    private final WebSocket webSocket;

    /**
     * Volatile because callbacks may read it on a different thread from the one that calls
     * setEventListener; null means events are dropped.
     */
    private volatile EventListener eventListener;

    WebsocketSession(URI url, Map<String, String> authCookies) throws IOException {
        // The second argument is the connection timeout in milliseconds, so the handshake gives up
        // after 8 seconds.
        webSocket = new WebSocketFactory().createSocket(url, 8000);
        // Each map entry becomes its own header named by its key, not one combined Cookie header;
        // a null map adds none. Headers must be in place before connect() sends the handshake.
        if (null != authCookies)
            for (String key : authCookies.keySet())
                webSocket.addHeader(key, authCookies.get(key));
        webSocket.addListener(this);
    }

    public void close() {
        webSocket.disconnect();
    }

    public void connect() throws WebSocketException {
        webSocket.connect();
    }

    public boolean isOpen() {
        return webSocket.isOpen();
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        // The field is read once into a local so a concurrent setEventListener(null) cannot clear
        // it between the null check and the call.
        EventListener eventListener = this.eventListener;
        if (null != eventListener) {
            eventListener.onWebsocketConnected(this);
        }
    }

    /**
     * A close started by close() is logged as "by user" and one started by the server as "by
     * remote"; both notify the listener the same way.
     */
    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        Log.trace(Logger.CONTROLLER, this, "websocket closed", closedByServer ? "by remote" : "by user");
        EventListener eventListener = this.eventListener;
        if (null != eventListener) {
            eventListener.onWebsocketClosed(this);
        }
    }

    @Override
    public void onError(WebSocket websocket, WebSocketException cause) {
        // Errors are only logged and the listener is not told.
        Log.e(Logger.CONTROLLER, this, cause);
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) {
        Log.trace(Logger.CONTROLLER, this, text);
        EventListener eventListener = this.eventListener;
        if (null != eventListener) {
            eventListener.onWebsocketMessage(this, text);
        }
    }

    public void send(String text) {
        webSocket.sendText(text);
    }

    void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
