/*
 * Connects to a push websocket, registers the household and device once connected, and turns
 * incoming messages into notification events. The WebsocketEventHandler is built on the
 * SeldomEventsThread looper. Messages are parsed in its callback, and dispatching and reconnect
 * attempts are posted to a handler on the looper given to the constructor. Reconnects are tried
 * when the socket closes or connectivity returns, but only while the network reports online. A
 * message arriving within one second of the last dispatched one is dropped. connect starts the
 * link and release ends it.
 */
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
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.SeldomEventsThread;

/**
 * Receives push messages over a websocket and dispatches them as notification events.
 */
public final class WebsocketPushController implements WebsocketEventHandler.EventListener {
	/**
	 * Minimum gap, in milliseconds, between two dispatched push events.
	 */
	private static final long SPIKE_TIMEOUT_MS = 1000;

	private final WebsocketEventHandler websocketHandler;
	
	private final NotificationEventFactory notificationFactory;
	private final Handler dispatcherHandler;
	private final String deviceId;
	private final long userId;
	/**
	 * Volatile because it is read and written from posted runnables; it starts at 0, so the first
	 * event always passes.
	 */
	private volatile long lastPushEventEpoch;
	/**
	 * Only filled inside the constructor's log call, with userId.
	 */
	private final MutIntegral.Long userIdHolder = new MutIntegral.Long();

	public WebsocketPushController(final long userId, final String deviceId, final Looper looper) {
		Log.sv(Logger.CONTROLLER, "user id:", userIdHolder.set(userId), "device id:", deviceId);
		
		this.userId = userId;
		this.deviceId = deviceId;
		notificationFactory = new NotificationEventFactory();
		dispatcherHandler = new Handler(looper);
		websocketHandler = new WebsocketEventHandler(SeldomEventsThread.getInstance().getLooper(), this);
		
		Log.ev(Logger.CONTROLLER);
	}
	
	/**
	 * Builds a registration message holding householdId = userId and hwAddr = deviceId; returns
	 * null if building the JSON fails.
	 */
	private String createRegistrationMessage() {
		try {
			return new JSONObject()
			.put("householdId", userId)
			.put("hwAddr", deviceId)
			.toString();
		} catch (final Exception e) {
			Log.e(Logger.CONTROLLER, e);
			return null;
		}
	}

	private void maybeReconnect() {
		Log.trace(Logger.CONTROLLER);
		// Offline, nothing is tried; a later online connectivity change triggers another attempt.
		if (NetworkManager.getNetworkStatus().isOnline()) {
			Log.trace(Logger.CONTROLLER, "try to reconnect...");
			websocketHandler.maybeReconnect();
		}
	}

	/**
	 * Dispatches a push event, ignoring events that arrive within the spike timeout.
	 */
	private void sendPushEvent(final Bundle eventParameters) {
		
		Log.trace(Logger.CONTROLLER, eventParameters);
		final long curTime = System.currentTimeMillis();
		Log.eIf(Logger.CONTROLLER, curTime - lastPushEventEpoch <= SPIKE_TIMEOUT_MS, "spike timeout");
		// Example: an event dispatched at t, a second at t+800 is dropped without moving the
		// timestamp, and a third at t+1200 passes because 1200 > 1000. A gap of exactly 1000 ms is
		// dropped.
		if (SPIKE_TIMEOUT_MS < curTime - lastPushEventEpoch) {
			lastPushEventEpoch = curTime;
			// makeEvent may return null, which handlePushEvent ignores.
			NotificationController.getInstance().handlePushEvent(notificationFactory.makeEvent(TheApplication.getAppContext(), eventParameters));
		}
	}

	public void connect(final URI uri, final Map<String, String> headers) {
		Log.trace(Logger.CONTROLLER, uri);
		websocketHandler.connect(uri, headers);
	}
	
	public String getDeviceId() {
    	return deviceId;
    }
    
    public long getUserId() {
    	return userId;
    }
    
	public void handleNetworkConnectivityChanged(final NetworkStatus status) {
		Log.trace(Logger.CONTROLLER, status);
		// Offline statuses are ignored; the reconnect attempt runs on the dispatcher looper.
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
		Log.trace(Logger.CONTROLLER);
		// The reconnect is moved off the websocket callback onto the dispatcher looper.
		dispatcherHandler.post(new Runnable() {
			@Override
			public void run() {
				maybeReconnect();
			}
		});
	}

	@Override
	public void onWebsocketConnected() {
		Log.trace(Logger.CONTROLLER);
		final String message = createRegistrationMessage();
		// When building the registration message failed, nothing is sent and only an error is
		// logged.
		Log.eIf(Logger.CONTROLLER, message == null);
		if (message != null) {
			Log.trace(Logger.CONTROLLER, "sending registration message ...");
			websocketHandler.sendMessage(message);
		}
	}

	@Override
	public void onWebsocketMessage(final String message) {
		Log.trace(Logger.CONTROLLER, message);
		// Parsing happens on the callback thread, so messages that cannot be parsed are dropped
		// before anything is posted.
		final Bundle eventParameters = NotificationEventFactory.fromStringMessage(message);
		Log.eIf(Logger.CONTROLLER, eventParameters == null);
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
		Log.trace(Logger.CONTROLLER);
		// Runnables already posted to dispatcherHandler are not removed here and may still run.
		websocketHandler.release();
	}
}
