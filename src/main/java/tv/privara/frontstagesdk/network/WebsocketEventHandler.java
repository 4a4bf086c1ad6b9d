/*
 * Funnels every websocket operation and session callback into messages on one Handler bound to the
 * supplied Looper, so the session, server address and headers are changed only on that looper's
 * thread. The public calls (connect, maybeReconnect, sendMessage, release) and the session
 * callbacks only post messages, and handleMessage dispatches each one to a private method.
 * Callbacks from any session other than the current one are logged and dropped, so a replaced
 * session cannot reach the listener. release empties the queue and posts the final cleanup.
 */
package tv.privara.frontstagesdk.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.net.URI;
import java.util.Map;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;

/**
 * Handler class organizes all websocket events into single queue
 * to avoid multiple synchronization while operating session,
 * and allows to handle events in own looper thread.
 */
public final class WebsocketEventHandler implements WebsocketSession.EventListener {
	/**
	 * These codes are compared only in handleMessage's switch; any other value falls to the
	 * default branch and is logged as unknown.
	 */
	private static final int MSG_RELEASE = 0;
	private static final int MSG_CONNECT = 1;
	private static final int MSG_RECONNECT = 2;
	private static final int MSG_CONNECTED = 3;
	private static final int MSG_MESSAGE_RECEIVED = 4;
	private static final int MSG_SEND_MESSAGE = 5;
	private static final int MSG_CLOSED = 6;

	/**
	 * Set by connectInternal and reused by maybeReconnectInternal for every new session;
	 * releaseInternal clears it together with connHeaders.
	 */
	private URI serverUri;
	/**
	 * The current session, or null when there is none; callbacks are matched against it by
	 * identity.
	 */
	private WebsocketSession session;
	private Map<String, String> connHeaders;
	private final Handler handler;
	/**
	 * Holder that is set to msg.what before each log call in handleMessage.
	 */
	private final MutIntegral.Long messageCode = new MutIntegral.Long();
	private final EventListener eventListener;

	public static interface EventListener {
		void onWebsocketConnected();
		void onWebsocketClosed();
		void onWebsocketMessage(String message);
	}

	public WebsocketEventHandler(Looper looper, EventListener eventListener) {
		// Messages are handled one at a time on the looper's thread, in the order they were
		// posted.
		this.handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				WebsocketEventHandler.this.handleMessage(msg);
			}
		};
		this.eventListener = eventListener;
	}

	/**
	 * Closes existing connection, changing connection server address.
	 * Trying to do initial connection immediately.
	 *
	 * @param serverUri websocket server address, cannot be null
	 * @param connHeaders initial HTTP headers for connection request
	 */
	public void connect(final URI serverUri, Map<String, String> connHeaders) {
		Log.trace(Logger.CONTROLLER, serverUri);
		// The URI and headers travel together as a Pair, which the MSG_CONNECT case unpacks.
		handler.obtainMessage(MSG_CONNECT, Pair.create(serverUri, connHeaders)).sendToTarget();
	}

	/**
	 * Removes all pending messages from internal event queue,
	 * closes any existing connection.
	 * <p/>
	 * Warning: this class is non-reusable once released.
	 */
	public final void release() {
		Log.trace(Logger.CONTROLLER);
		// Drops every message still pending, so connects or sends posted before release never run;
		// MSG_RELEASE is queued only after this.
		handler.removeCallbacksAndMessages(null);
		// Release goes as the last message, it does the cleanup.
		handler.obtainMessage(MSG_RELEASE).sendToTarget();
	}

	@Override
	public final void onWebsocketClosed(WebsocketSession websocketSession) {
		Log.trace(Logger.CONTROLLER, websocketSession);

		// The session travels with the message so the handler can check whether it is still the
		// current one.
		handler.obtainMessage(MSG_CLOSED, websocketSession).sendToTarget();
	}

	@Override
	public final void onWebsocketConnected(WebsocketSession websocketSession) {
		Log.trace(Logger.CONTROLLER, websocketSession);

		handler.obtainMessage(MSG_CONNECTED, websocketSession).sendToTarget();
	}

	@Override
	public final void onWebsocketMessage(WebsocketSession websocketSession, String message) {
		Log.trace(Logger.CONTROLLER, websocketSession, message);

		handler.obtainMessage(MSG_MESSAGE_RECEIVED, Pair.create(websocketSession, message)).sendToTarget();
	}

	/**
	 * Reconnects to same server address unless the session is already open.
	 */
	public final void maybeReconnect() {
		Log.trace(Logger.CONTROLLER, serverUri);
		handler.obtainMessage(MSG_RECONNECT).sendToTarget();
	}

	public void sendMessage(String message) {
		Log.trace(Logger.CONTROLLER, message);

		handler.obtainMessage(MSG_SEND_MESSAGE, message).sendToTarget();
	}

	private void handleMessage(Message msg) {
		Log.sv(Logger.CONTROLLER, session, messageCode.set(msg.what));
		// Any throwable from a handler is caught and logged, so one failing message does not stop
		// the looper from handling later ones.
		try {
			switch (msg.what) {
				case MSG_RELEASE:
					releaseInternal();
					break;
				case MSG_CONNECT:
					Pair pair = (Pair) msg.obj;
					// The cast holds because connect is the only poster of MSG_CONNECT and always
					// sends a Pair of URI and header map.
					connectInternal((URI) pair.first, (Map<String, String>) pair.second);
					break;
				case MSG_RECONNECT:
					maybeReconnectInternal();
					break;
				case MSG_CONNECTED:
					handleWebsocketConnected((WebsocketSession) msg.obj);
					break;
				case MSG_MESSAGE_RECEIVED:
					Pair messageWithSession = (Pair) msg.obj;
					handleWebsocketMessage((WebsocketSession) messageWithSession.first,
							(String) messageWithSession.second);
					break;
				case MSG_SEND_MESSAGE:
					sendMessageInternal((String) msg.obj);
					break;
				case MSG_CLOSED:
					handleWebsocketClosed((WebsocketSession) msg.obj);
					break;
				default:
					Log.e(Logger.CONTROLLER, "unknown message:", messageCode.set(msg.what));
			}
		} catch (Throwable exc) {
			Log.e(Logger.CONTROLLER, exc);
		}
		Log.ev(Logger.CONTROLLER);
	}

	private void handleWebsocketClosed(WebsocketSession websocketSession) {
		Log.sv(Logger.CONTROLLER, websocketSession);

		Log.wIf(Logger.CONTROLLER, websocketSession != session);
		// Every closed session is detached, but only the current one clears the field and notifies
		// the listener, so a close from a replaced session is not reported as a disconnect.
		websocketSession.setEventListener(null);
		if (websocketSession == session) {
			session = null;
			eventListener.onWebsocketClosed();
		}

		Log.ev(Logger.CONTROLLER);
	}

	private void handleWebsocketConnected(WebsocketSession websocketSession) {
		Log.sv(Logger.CONTROLLER, websocketSession);

		Log.wIf(Logger.CONTROLLER, websocketSession != session);

		if (websocketSession == session) {
			eventListener.onWebsocketConnected();
		}

		Log.ev(Logger.CONTROLLER);
	}

	private void connectInternal(URI serverUri, Map<String, String> connHeaders) {
		Log.sv(Logger.CONTROLLER, session, serverUri);

		// The old session is closed first, which leaves session null, so maybeReconnectInternal
		// always opens a new session to the new address, even if the old one was open.
		closeConnectionInternal();

		Log.eIf(Logger.CONTROLLER, serverUri == null);
		this.serverUri = serverUri;
		this.connHeaders = connHeaders;
		maybeReconnectInternal();

		Log.ev(Logger.CONTROLLER);
	}

	private void closeConnectionInternal() {
		Log.sv(Logger.CONTROLLER, session);

		final WebsocketSession oldSession = session;
		session = null;
		if (oldSession != null) {
			try {
				oldSession.setEventListener(null);
				oldSession.close();
			} catch (Exception exc) {
				// Close failures are only logged.
				Log.e(Logger.CONTROLLER, exc);
			}
		}

		Log.ev(Logger.CONTROLLER);
	}

	private void handleWebsocketMessage(WebsocketSession websocketSession, String message) {
		Log.sv(Logger.CONTROLLER, websocketSession, message);

		Log.wIf(Logger.CONTROLLER, websocketSession != session);

		if (websocketSession == session) {
			eventListener.onWebsocketMessage(message);
		}

		Log.ev(Logger.CONTROLLER);
	}

	private void maybeReconnectInternal() {
		Log.sv(Logger.CONTROLLER, session);

		// An open session is left alone; a null or closed session is replaced by a new one built
		// from the stored URI and headers.
		if (session == null || !session.isOpen()) {
			closeConnectionInternal();

			Log.eIf(Logger.CONTROLLER, serverUri == null);
			try {
				session = new WebsocketSession(serverUri, connHeaders);
				session.setEventListener(this);
				session.connect();
			} catch (Exception exc) {
				Log.e(Logger.CONTROLLER, exc);
				// session is non-null here only when the constructor succeeded but
				// setEventListener or connect threw; the listener is then told the connection
				// closed.
				if (session != null) {
					handleWebsocketClosed(session);
				}
				closeConnectionInternal();
			}
		} else {
			Log.d(Logger.CONTROLLER, session, "already connected or connecting, skip");
		}

		Log.ev(Logger.CONTROLLER);
	}

	private void releaseInternal() {
		Log.sv(Logger.CONTROLLER, session);

		serverUri = null;
		// Forgetting the address and headers before closing keeps the last connection settings
		// from being reused after release.
		connHeaders = null;
		closeConnectionInternal();

		Log.ev(Logger.CONTROLLER);
	}

	private void sendMessageInternal(String message) {
		Log.sv(Logger.CONTROLLER, session, message);

		Log.wIf(Logger.CONTROLLER, session == null);
		// With no current session the message is dropped after the warning; it is not kept for a
		// later connection.
		if (session != null) {
			session.send(message);
		}

		Log.ev(Logger.CONTROLLER);
	}
}
