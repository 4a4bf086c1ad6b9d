package tv.privara.frontstagesdk.controller.notify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.util.Map;

import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.network.WebsocketEventHandler;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.SeldomEventsThread;

/**
 * Receives push messages over a websocket and dispatches them as notification events.
 */
public final class WebsocketPushController implements WebsocketEventHandler.EventListener {
	/**
	 * Pushes are throttled: at most one is dispatched per second, and the rest are dropped, not
	 * queued.
	 */
	private static final long SPIKE_TIMEOUT_MS = 1000;

	private final WebsocketEventHandler websocketHandler;
	
	private final NotificationEventFactory notificationFactory;
	private final Handler dispatcherHandler;
	private final String deviceId;
	private final long userId;
	/**
	 * It starts at 0, so the first push always passes the spike check.
	 */
	private volatile long lastPushEventEpoch;
	private final MutIntegral.Long userIdHolder = new MutIntegral.Long();

	public WebsocketPushController(final long userId, final String deviceId, final Looper looper) {
		Log.sv(1024, "user id:", userIdHolder.set(userId), "device id:", deviceId);
		
		this.userId = userId;
		this.deviceId = deviceId;
		notificationFactory = new NotificationEventFactory();
		dispatcherHandler = new Handler(looper);
		// The websocket handler runs on the shared SeldomEventsThread looper, separate from the
		// dispatch looper passed in.
		websocketHandler = new WebsocketEventHandler(SeldomEventsThread.getInstance().getLooper(), this);
		
		Log.ev(1024);
	}
	
	private String createRegistrationMessage() {
		try {
			// The registration payload carries the household and hardware address; on failure null
			// is returned and nothing is sent.
			return new JSONObject()
			.put("householdId", userId)
			.put("hwAddr", deviceId)
			.toString();
		} catch (final Exception e) {
			Log.e(1024, e);
			return null;
		}
	}

	private void maybeReconnect() {
		Log.trace(1024);
		// Offline closes do not reconnect; handleNetworkConnectivityChanged retries once the
		// status turns online.
		if (NetworkManager.getNetworkStatus().isOnline()) {
			Log.trace(1024, "try to reconnect...");
			websocketHandler.maybeReconnect();
		}
	}

	/**
	 * Dispatches a push event, ignoring events that arrive within the spike timeout.
	 */
	private void sendPushEvent(final Bundle eventParameters) {
		
		Log.trace(1024, eventParameters);
		final long curTime = System.currentTimeMillis();
		Log.eIf(1024, curTime - lastPushEventEpoch <= SPIKE_TIMEOUT_MS, "spike timeout");
		// Strictly greater: with the last dispatch at t=0, a push at t=1000 is dropped and one at
		// t=1001 is sent. Dropped pushes leave the epoch unchanged.
		if (SPIKE_TIMEOUT_MS < curTime - lastPushEventEpoch) {
			lastPushEventEpoch = curTime;
			NotificationController.getInstance().handlePushEvent(notificationFactory.makeEvent(TheApplication.getAppContext(), eventParameters));
		}
	}

	public void connect(final URI uri, final Map<String, String> headers) {
		Log.trace(1024, uri);
		websocketHandler.connect(uri, headers);
	}
	
	public String getDeviceId() {
    	return deviceId;
    }
    
    public long getUserId() {
    	return userId;
    }
    
	public void handleNetworkConnectivityChanged(final NetworkStatus status) {
		Log.trace(1024, status);
		if (NetworkStatus.isOnline(status)) {
			dispatcherHandler.post(new Runnable() {
				@Override
				public void run() {
					maybeReconnect();
				}
			});
		}
	}
	
	@Override
	public void onWebsocketClosed() {
		Log.trace(1024);
		dispatcherHandler.post(new Runnable() {
			@Override
			public void run() {
				maybeReconnect();
			}
		});
	}

	@Override
	public void onWebsocketConnected() {
		Log.trace(1024);
		final String message = createRegistrationMessage();
		Log.eIf(1024, message == null);
		if (message != null) {
			Log.trace(1024, "sending registration message ...");
			websocketHandler.sendMessage(message);
		}
	}

	@Override
	public void onWebsocketMessage(final String message) {
		Log.trace(1024, message);
		// Parsing runs on the websocket callback's thread; only the dispatch is posted to the
		// dispatcher looper.
		final Bundle eventParameters = NotificationEventFactory.fromStringMessage(message);
		Log.eIf(1024, eventParameters == null);
		if (eventParameters != null) {
			dispatcherHandler.post(new Runnable() {
				@Override
				public void run() {
					sendPushEvent(eventParameters);
				}
			});
		}
	}

	/**
	 * Releases resources.
	 */
	public void release() {
		Log.trace(1024);
		websocketHandler.release();
	}
}
