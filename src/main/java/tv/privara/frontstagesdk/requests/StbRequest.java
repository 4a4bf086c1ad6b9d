/*
 * Opens a WebSocket to a set-top box address, sends the data string if one was given, closes the
 * connection and returns the address on success. The inner client records the last error its
 * callbacks report. execute rethrows that error after closing, so a failed connect or send
 * surfaces as an exception.
 */
package tv.privara.frontstagesdk.requests;

import java.net.URI;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Sends data to an STB over a WebSocket connection, or only pings it
 * if no data is given.
 */
public class StbRequest extends BaseRequest<String> {
	public final static String DATA = "stbData";
	public final static String PING = "stbPing";
	private final String mAddress, mData;
	
	public StbRequest(String address, String data) {
		// The request name is stbData when data is given and stbPing when it is null.
		super(data != null? DATA : PING, address);
		mAddress = address;
		mData = data;
	}

	@Override
	public String execute() {
		try {
			Log.traceIf(Logger.REQUEST, mData == null, mAddress, "ping");
			Log.traceIf(Logger.REQUEST, mData != null, mAddress, mData);
			
			StbClient client = new StbClient(mAddress);
			if (client.connectBlocking()) {
				try {
					if (mData != null)
						client.send(mData);
				} finally {
					// Closing in finally releases the connection even if send throws.
					client.closeBlocking();
				}
			}

			// When connectBlocking returns false, the failure shows up here only through
			// mLastError, which onError sets.
			if (client.getLastError() != null) {
				throw client.getLastError();
			} else {
				return mAddress;
			}
		} catch (Throwable e) {
			// Checked exceptions from the blocking calls pass through without being declared.
			throw sneakyThrow(e);
		}
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
	
	private static class StbClient extends WebSocketClient {
		/**
		 * Volatile because the callbacks run on the client's own thread, while execute reads the
		 * field on the caller's thread.
		 */
		private volatile Exception mLastError;

		public StbClient(String address) {
			this(TheApplication.getConfigManager().makeStbUri(address),
				 TheApplication.getConfigManager().makeStbConnHeaders());
		}
		
		public StbClient(URI serverUri, Map<String, String> headers) {
			// Uses the RFC 6455 draft, the headers from the config manager and an 8000 ms connect
			// timeout.
			super(serverUri, new org.java_websocket.drafts.Draft_6455(), 
					 headers,
					 8000);
		}
		
		public Exception getLastError() {
			return mLastError;
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			Log.trace(Logger.REQUEST, getURI(), code, reason, "remote?", remote);
		}

		// Java-WebSocket 1.4.0 reports connection errors through onError.
		public void onConnectionError(Exception e) {
			Log.w(Logger.REQUEST, e);
			mLastError = e;
		}

		@Override
		public void onError(Exception e) {
			Log.w(Logger.REQUEST, e);
			mLastError = e;
		}

		@Override
		public void onMessage(String message) {
			Log.trace(Logger.REQUEST, getURI(), message);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			Log.trace(Logger.REQUEST, getURI());
		}
	}

	public String getAddress() {
		return mAddress;
	}
	
}
