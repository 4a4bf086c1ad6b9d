package tv.privara.frontstagesdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Class to manage network connection, listen for connectivity changes.
 */
public final class NetworkManager {
	private static WeakReference<ConnectivityListener> CONNECTIVITY_LISTENERS_REF;
	private static volatile BroadcastReceiver CONNECTIVITY_RECEIVER;
	private static volatile long CLOCK_OFFSET;
	private static volatile NetworkStatus NETWORK_STATUS;
	private static volatile String IPV4_ADDRESS;
	private static final Object SYNC = new Object();

	private static final long DEFAULT_REPEAT_REQUEST_DELAY_MILLIS = 10000L;

	public static final class Proxy {
		private final String url;
		private final int port;
		private final int type;

		private Proxy(String url, int port, java.net.Proxy.Type type){
			// Stores the ordinal of java.net.Proxy.Type, so HTTP becomes 1. A null type becomes
			// Integer.MIN_VALUE, which matches no ordinal.
			this.type = type != null ? type.ordinal() : Integer.MIN_VALUE;
			this.port = port;
			this.url = url;
		}

		public int getPort() {
			return port;
		}

		public int getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}

	private NetworkManager() {
	}

	/**
	 * Gets current connection type for display.
	 */
	public static String getConnectionType() {
		// Getting WiFi status.
		String macAddress = getMacAddressInt("wlan0");
		// wlan0 is checked before eth0, so a device that has both interfaces is reported as WiFi.
		final int infoId;
		if (!TextUtils.isEmpty(macAddress)) {
			infoId = R.string.info_connection_wifi;
		} else {
			// Getting ETH status.
			macAddress = getMacAddressInt("eth0");
			infoId = !TextUtils.isEmpty(macAddress) ? R.string.info_connection_eth : R.string.help_info_no_ip_address;
		}
		return TextHelper.getUpperCaseString(infoId);
	}

	/**
	 * Gets HTTP proxy settings for WiFi or Ethernet connections.
	 *
	 * @return the proxy, or <code>null</code> if none is set or the connection type does not support it.
	 */
	public static Proxy getHttpProxy() {
		final NetworkStatus networkStatus = getNetworkStatus();
		if (!networkStatus.isWiFi() && !networkStatus.isEthernet()) {
			Log.d(Logger.NETWORK, "No proxy conn:", networkStatus);
			return null;
		}
		try {
			final String host;
			final int port;
			// On API 14 and above the proxy is read from the JVM system properties. Lower levels
			// use the android.net.Proxy getters.
			if (TheApplication.isApiLevelAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
				host = System.getProperty("http.proxyHost");
				final String portValue = System.getProperty("http.proxyPort");
				// A missing or empty port gives -1, which the range check below rejects. A
				// non-numeric value throws, and the catch turns that into null.
				port = !TextUtils.isEmpty(portValue) ? Integer.parseInt(portValue) : -1;
			} else {
				final Context context = TheApplication.getAppContext();
				port = android.net.Proxy.getPort(context);
				host = android.net.Proxy.getHost(context);
			}
			// Only ports 1 to 65535 are accepted. "8080" gives a proxy, while 0 or -1 gives null.
			if (!TextUtils.isEmpty(host) && port >= 1 && 65535 >= port) {
				return new Proxy(host, port, java.net.Proxy.Type.HTTP);
			}
			return null;
		} catch (Throwable e) {
			Log.e(Logger.NETWORK, e);
			return null;
		}
	}

	/**
	 * Gets the first non-loopback IPv4 address of the device.
	 */
	public static final String getIpv4Address() {
		// Always enumerates the interfaces again and never reads the cached IPV4_ADDRESS.
		return obtainIpv4Address(getNetworkStatus());
	}
	
	public static String getMacAddress() {
		String macAddress = "";
		macAddress = getMacAddressInt("wlan0");
		if (TextUtils.isEmpty(macAddress)) {
			// Using ethernet instead if WiFi is not available.
			macAddress = getMacAddressInt("eth0");
		}
		return macAddress;
	}

	/**
	 * @param ifName wlan0 || eth0.
	 * @return mac address
	 */
	private static String getMacAddressInt(String ifName) {
		String macAddress = "";
		try {
			final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface iface : interfaces) {
				if (!iface.getName().equalsIgnoreCase(ifName)) {
					continue;
				}
				final byte[] data = iface.getHardwareAddress();
				if (data == null) {
					continue;
				}
				final StringBuilder macAddressSb = new StringBuilder();
				for (byte b : data) {
					// Each byte becomes two uppercase hex digits plus a colon. Six bytes give 18
					// characters, which become 17 once the trailing colon is removed.
					macAddressSb.append(String.format("%02X:",b));
				}
				// An empty hardware address leaves the builder empty, so the search moves on to
				// the next interface with the same name.
				if (macAddressSb.length() > 0) {
					macAddressSb.deleteCharAt(macAddressSb.length() - 1);
					macAddress = macAddressSb.toString();
					break;
				}
			}
		} catch (Exception e) {
			// Nothing to do.
		}
		// Any failure while enumerating, or no matching interface, yields "" rather than null.
		return macAddress;
	}

	public static final NetworkStatus getNetworkStatus() {
		final NetworkStatus networkStatus = NETWORK_STATUS;
		// The cached status is used only when NetworkStatus.isValid accepts it. Otherwise the
		// ConnectivityManager is asked on every call, and the cache is not updated.
		if (NetworkStatus.isValid(networkStatus)) {
			return networkStatus;
		}
		return obtainNetworkStatus();
	}

	public static long getRrDelayMillis() {
		return DEFAULT_REPEAT_REQUEST_DELAY_MILLIS;
	}

	/**
	 * Not supported, always throws.
	 */
	public static long getUtctimeMillis() {
		throw new RuntimeException("Unused method. Setup ConfigCommand.setupClock as well if neeed");
	}

	private static boolean isNetworkAvailable(final NetworkInfo networkInfo) {
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Iterates all available interfaces and provides the first non-loopback IPv4 address.
	 */
	private static final String obtainIpv4Address(final NetworkStatus networkStatus) {
		// Offline returns null without touching the interfaces.
		if (networkStatus.isOffline()) {
			return null;
		}
		try {
			for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress iAddress : Collections.list(netInterface.getInetAddresses())) {
					Log.trace(Logger.NETWORK, iAddress);
					// The first match in enumeration order wins, regardless of whether that
					// interface carries the active network.
					if (!iAddress.isLoopbackAddress() && iAddress instanceof Inet4Address) {
						return iAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			Log.e(Logger.NETWORK, ex);
		}
		return null;
	}

	/**
	 * Gets the status of the active network.
	 * 
	 * @return the status, {@link NetworkStatus#OFFLINE} if no network is available
	 */
	private static final NetworkStatus obtainNetworkStatus() {
		final ConnectivityManager connectivity = TheApplication.getConnectivityManager();
		// A missing ConnectivityManager is treated like no active network, so the result is
		// OFFLINE.
		final NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo(): null;
		if (isNetworkAvailable(networkInfo)) {
			final int connectionType = networkInfo.getType();
			Log.trace(Logger.NETWORK, "State:", networkInfo.getState(), "type:", connectionType);
			return NetworkStatus.fromConnectivityType(connectionType);
		} else {
			return NetworkStatus.OFFLINE;
		}
	}

	/**
	 * @param clockOffsetMillis in milliseconds, including positive or negative sign.
	 */
	public static void setClockOffsetMillis(long clockOffsetMillis) {
		Log.trace(Logger.NETWORK, clockOffsetMillis);
		CLOCK_OFFSET = clockOffsetMillis;
	}

	public static void setConnectivityListener(ConnectivityListener listener) {
		// Only one listener is kept, and it is held weakly. The caller must keep a strong
		// reference or notifications silently stop.
		CONNECTIVITY_LISTENERS_REF = new WeakReference<ConnectivityListener>(listener);
	}

	/**
	 * Starts listening for connectivity changes.
	 *
	 * @param callLater <code>true</code> to leave the network status undefined instead of
	 *        obtaining it right away.
	 */
	public static final void startNetworkMonitor(boolean callLater) {
		Log.trace(Logger.NETWORK);
		// The volatile field is read without the lock and checked again inside it, so concurrent
		// callers create only one receiver.
		if (CONNECTIVITY_RECEIVER == null) {
			BroadcastReceiver receiver = null;
			synchronized (SYNC) {
				if (CONNECTIVITY_RECEIVER == null) {
					if (callLater) {
						// UNDEFINED is non-null, so the first broadcast replaces it with the real
						// status and notifies the listener.
						NETWORK_STATUS = NetworkStatus.UNDEFINED;
						IPV4_ADDRESS = null;
					} else {
						NETWORK_STATUS = NetworkManager.obtainNetworkStatus();
						IPV4_ADDRESS = obtainIpv4Address(NETWORK_STATUS);
					}
					CONNECTIVITY_RECEIVER = receiver = new BroadcastReceiver() {
						@Override
						public void onReceive(final Context context, final Intent intent) {
							updateConnectivity();
						}
					};
				}
			}
			// Receiver is registered outside of the synchronized block.
			if (receiver != null) {
				// The local receiver is non-null only for the thread that created it, so
				// registration happens exactly once.
				TheApplication.startReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
	}

	/**
	 * Stops the connectivity receiver and resets cached network state.
	 */
	public static void stopNetworkMonitor() {
		Log.trace(Logger.NETWORK);
		if (CONNECTIVITY_RECEIVER != null) {
			BroadcastReceiver receiver = null;
			synchronized (SYNC) {
				if (CONNECTIVITY_RECEIVER != null) {
					receiver = CONNECTIVITY_RECEIVER;
					CONNECTIVITY_RECEIVER = null;
					// With the status nulled, updateConnectivity no longer changes it until the
					// monitor is restarted.
					NETWORK_STATUS = null;
					IPV4_ADDRESS = null;
				}
			}
			TheApplication.stopReceiver(receiver);
		}
	}

	private static final void updateConnectivity() {
		// Both values are queried before taking the lock, keeping system calls out of the
		// synchronized section.
		final NetworkStatus networkStatus = obtainNetworkStatus();
		final String ipv4Address = obtainIpv4Address(networkStatus);
		boolean notify = false;
		synchronized (SYNC) {
			// The status is replaced only while one is cached, so after stopNetworkMonitor it
			// stays null.
			if (NETWORK_STATUS != null && networkStatus != null && NETWORK_STATUS != networkStatus) {
				notify = true;
				NETWORK_STATUS = networkStatus;
			}
			// hint: notification will be called only after actual state changes!
			if (!TextUtils.equals(ipv4Address, IPV4_ADDRESS)) {
				notify = true;
				IPV4_ADDRESS = ipv4Address;
			}
		}
		if (notify) {
			// The listener receives the freshly obtained status, even when only the IPv4 address
			// changed.
			final ConnectivityListener listener = CONNECTIVITY_LISTENERS_REF != null ? CONNECTIVITY_LISTENERS_REF.get(): null;
			if (listener != null) {
				listener.onNetworkConnectivityChanged(networkStatus);
			}
		}
	}

	/**
	 * A callback to notify the application when network connectivity has changed.
	 */
	public static interface ConnectivityListener {
		/**
		 * Callback invoked whenever network connectivity changes.  
		 * @param networkStatus The current connectivity state.
		 */
		public void onNetworkConnectivityChanged(final NetworkStatus networkStatus);
	}
}
