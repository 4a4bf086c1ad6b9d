package tv.privara.frontstagesdk.network;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.model.StbModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Ipv4AddressValidator;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.UiRequestResultReceiver;

/**
 * Controller which is responsible for discover and connect back-end server.
 */
public class StbController implements RequestResultReceiver {
	private static final int PORT = MiscHelper.getInt(R.integer.udp_receive_port);
	private static final int SEND_INTERVAL = MiscHelper.getInt(R.integer.udp_send_interval);
	private static final int NOT_FOUND_DELAY = MiscHelper.getInt(R.integer.udp_not_found_delay);
	private volatile String mAddress;
	private volatile ConnState mConnState = ConnState.UNKNOWN;
	private String mPingRequestId;
	private UiRequestResultReceiver mResultReceiver;
	private WeakReference<Listener> mListenerRef;
	/**
	 * Possible states of STB connection.
	 */
	private static enum ConnState {
		/**Unknown status.*/
		UNKNOWN,
		/**STB reached, address is OK.*/
		PINGED
	}

	private StbAvailableListener mStbAvailableListener = null;
	/**
	 * The set is filled on the receive thread and copied on the Gdx thread, so it must be
	 * synchronized.
	 */
	private Set<StbModel> mAvailableStb = Collections.synchronizedSet(new HashSet<StbModel>());
	private DatagramSocket mSocket = null;
	private boolean mUDPStopped = false;
	private Runnable mUDPReceiveRunnable = new Runnable() {
		@Override
		public void run() {
			DatagramSocket socket;
			try {
				// The socket is bound to PORT. If binding fails, for example because a previous
				// socket is still open, this thread exits without listening.
				socket = new DatagramSocket(PORT);
			} catch (SocketException e) {
				Log.e(Logger.NETWORK, "udp receive thread error: " + e);
				return;
			}
			synchronized (StbController.this) {
				if (mUDPStopped) {
					socket.close();
					return;
				}
				mSocket = socket;
			}
			Log.i(Logger.NETWORK, "udp receive thread start");
			// The loop ends only once the socket is closed. stopUDP closes it, receive then
			// throws, and the exception is logged before the check exits.
			while (!socket.isClosed()) {
				try {
					// Datagrams longer than 1024 bytes are truncated, and such truncated JSON is
					// dropped by the catch below.
					byte[] receiveData = new byte[1024];
					DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
					socket.receive(receivePacket);
					String serverInfo = new String(receivePacket.getData(), 0, receivePacket.getLength());
					String senderAddress = receivePacket.getAddress().getHostAddress();
					Log.i(Logger.NETWORK, "received udp: " + serverInfo);
					StbModel stb = null;
					try {
						stb = new StbModel(serverInfo);
						// The sender's address from the packet is used as the STB IP.
						stb.setIpAddress(senderAddress);
					} catch (JSONException e) {
						//StbModel was not created, do nothing
					}
					// Duplicates are detected through StbModel equality, so the listener is
					// notified only when a new STB appears. It receives a copy of the set.
					if (stb != null && !mAvailableStb.contains(stb)) {
						mAvailableStb.add(stb);
						GdxHelper.runOnGdxThread(new Runnable() {
							@Override
							public void run() {
								// The listener is checked again on the Gdx thread because stopUDP
								// may have cleared it since the post.
								if (mStbAvailableListener != null) {
									mStbAvailableListener.onStbAvailable(new ArrayList<StbModel>(mAvailableStb));
								}
							}
						});
					}
				} catch (IOException e) {
					Log.i(Logger.NETWORK, "udp receive thread stop: " + e);
				}
			}
			socket.close();
		}
	};

	private Runnable mUDPSendHelloRunnable = new Runnable() {
		@Override
		public void run() {
			RequestManager.sendUDPHello(this);
			// The hello reschedules itself every SEND_INTERVAL until stopUDP removes it.
			GdxHelper.runOnGdxThread(this, SEND_INTERVAL);
		}
	};

	/**
	 * Runnable which is running after some time of udp hello sending and notifies
	 * the listener with an empty list if no stb has been found.
	 */
	private Runnable mNotFoundRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs once, NOT_FOUND_DELAY after startUDP. The empty list is sent only if nothing
			// was found by then.
			if(mStbAvailableListener != null && mAvailableStb.isEmpty()) {
				mStbAvailableListener.onStbAvailable(Collections.<StbModel>emptyList());
			}
		}
	};

	/**
	 * Listener for STB UDP broadcasts
	 */
	public static interface StbAvailableListener {
		/**
		 * Called when any new STB is available to connect to.
		 */
		void onStbAvailable(List<StbModel> stbModels);
	}

	/**
	 * Listener for STB state changes.
	 */
	public static interface Listener {
		/** 
		 * Called every time when STB address is reset
		 * or when STB become 'disconnected' due to error,
		 * or STB pinged and become
		 * properly determined.
		 * 
		 * @param stbController STB address controller itself.
		 */
		void onStbStateChanged(StbController stbController);
	}

	StbController() {
	}

	private void clearResultReceiver() {
		final DetachableRequestResultReceiver resultReceiver = mResultReceiver;
		// Nullifying field before destroying the receiver.
		mResultReceiver = null;
		if (resultReceiver != null) {
			resultReceiver.destroy();
		}
	}

	/** 
	 * Gets assigned STB controller listener or <code>NULL</code> for none.
	 * 
	 * @return the listener, <code>null</code> for none.
	 */
	private Listener getListener() {
		return mListenerRef != null ? mListenerRef.get(): null;
	}

	/** 
	 * Get result receiver instance, initializes it in case it's not.
	 * 
	 * @return the result receiver, the instance can be safely assigned to request methods.
	 */
	private DetachableRequestResultReceiver getResultReceiver() {
		if (mResultReceiver == null) {
			mResultReceiver = new UiRequestResultReceiver(this);
		}
		return mResultReceiver;
	}

	/**
	 * State of address had changed, notify listener.
	 */
	private void onStateChanged() {
		final Listener listener = getListener();
		if (listener != null) {
			listener.onStbStateChanged(this);
		}
	}

	private void ping(final String address){
		Log.trace(Logger.CONTROLLER, getAddress(), mConnState);
		// UI call is IMPORTANT for proper state notifications!
		MiscHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On an address change the old ping is cancelled and its id dropped. Re-pinging
				// the same address just overwrites the id, so the older response is ignored.
				if (!address.equalsIgnoreCase(getAddress())) {
					// Cancel active ping request for the previous address.
					RequestManager.cancelRequestsByIds(mPingRequestId);
					mPingRequestId = null;
					storeAddress(address);
				}
				mPingRequestId = RequestManager.pingStb(address, getResultReceiver(), StbController.this);
			}
		});
	}

	/**
	 * Stores address into shared prefs and updates local address field.
	 * 
	 * @param address to store or <code>NULL</code> to reset.
	 */
	private void storeAddress(String address) {
		mAddress = address;
		SharedPrefs.setStbLastAddress(address);
	}

	/**
	 * Get currently assigned STB address.
	 * 
	 * @return the assigned STB address, or empty string for none.
	 * @see #setAddress(String)
	 */
	public String getAddress() {
		if (mAddress == null) {
			// The address is loaded lazily from prefs with "" as default. A null left by reset
			// causes the next call to read prefs again.
			mAddress = SharedPrefs.getStbLastAddress("");
		}
		return mAddress;
	}

	public List<StbModel> getAvailableStbs() {
		return new ArrayList<>(mAvailableStb);
	}

	public String getManualAddress() {
		return SharedPrefs.getStbManualAddress("");
	}

	/** 
	 * Checks whether STB address has been already pinged.
	 * 
	 * @return <code>true</code> if address is "pinged".
	 */
	public boolean isPinged() {
		return mConnState == ConnState.PINGED;
	}

	@Override
	public void onRequestError(BaseRequest<?> request, String requestId,
	        ExceptionWithErrorCode error, long arg1, int arg2) {
		// Only the response to the latest ping changes the state; request ids from stale or cancelled
		// pings are ignored.
		if (requestId.equals(mPingRequestId)) {
			mConnState = ConnState.UNKNOWN;
			mPingRequestId = null;
			onStateChanged();
		}
	}

	@Override
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
		if (requestId.equals(mPingRequestId)) {
			mConnState = ConnState.PINGED;
			mPingRequestId = null;
			onStateChanged();
		}
	}

	/**
	 * Performs STB reachability check using the currently assigned address.
	 * 
	 * @return <code>true</code> if address IS valid and able to perform ping, otherwise <code>false</code>.
	 */
	public boolean ping(){
		final String address = getAddress();
		// Goes through validation again, so a stored address that fails it returns false and no
		// ping is sent.
		return setAddress(address);
	}

	/**
	 * Clears stored address and connection state, notifies the listener.
	 */
	public void reset(){
		Log.trace(Logger.CONTROLLER);
		// UI call is IMPORTANT for proper state notifications!
		MiscHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				storeAddress(null);
				mConnState = ConnState.UNKNOWN;
				// Clearing the id means a ping still in flight cannot set PINGED after the reset.
				mPingRequestId = null;
				clearResultReceiver();
				onStateChanged();
			}
		});
	}

	public void resetUDP() {
		// After clearing, STBs already seen are reported again when their next broadcast arrives.
		mAvailableStb.clear();
	}
	
	/**
	 * Assigns new STB network address, validates
	 * the value as being acceptable for next request(s),
	 * when valid stores value into shared prefs and pings it.
	 * 
	 * @param address STB address to set.
	 * @return <code>true</code> if address IS valid and ping has been initiated,
	 *         otherwise <code>false</code>.
	 */
	public boolean setAddress(String address) {
		final boolean valid = Ipv4AddressValidator.isAddressValid(address);
		if (valid) {
			ping(address);
		}
		return valid;
	}

	/** 
	 * Assign STB address change listener.
	 * 
	 * @param listener STB address listener or <code>NULL</code> to remove.
	 */
	public void setListener(Listener listener) {
		mListenerRef = new WeakReference<Listener>(listener);
	}

	/**
	 * Try to connect stb by provided address.
	 * @param address new stb address
	 * @return <code>true</code> if address IS valid and ping has been initiated,
	 *         otherwise <code>false</code>.
	 */
	public boolean setManualAddress(String address) {
		boolean isAddressSet = setAddress(address);
		if (isAddressSet) {
			SharedPrefs.setStbManualAddress(address);
		}
		return isAddressSet;
	}
	public void startUDP(StbAvailableListener stbListener) {
		mStbAvailableListener = stbListener;
		synchronized (this) {
			mUDPStopped = false;
		}
		// Each call starts a new receive thread and binds PORT again, so stopUDP must come first.
		new Thread(mUDPReceiveRunnable).start();
		// The first hello is sent on the calling thread, and repeats are then posted to the Gdx
		// thread.
		mUDPSendHelloRunnable.run();
		GdxHelper.runOnGdxThread(mNotFoundRunnable, NOT_FOUND_DELAY);
	}
	
	public void stopUDP() {
		mStbAvailableListener = null;
		synchronized (this) {
			mUDPStopped = true;
			if (mSocket != null && !mSocket.isClosed()) {
				// Closing the socket unblocks the pending receive and ends the receive thread's loop.
				mSocket.close();
			}
		}
		GdxHelper.removeRunnable(mUDPSendHelloRunnable);
		GdxHelper.removeRunnable(mNotFoundRunnable);
	}
}
