package tv.privara.aca.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevan.NBNTV.Start;

import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.api.model.StbModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.data.stb.StbDiscoveryCache;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.requests.UdpHelloMessage;
import tv.privara.frontstagesdk.requests.UdpMessage;

/**
 * The follow-me discovery of both UIs, started as Start.launch starts them (the device's Wi-Fi is the loopback): the
 * hello is received on 127.0.0.1, and the one address the app's own code sends it to is 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowMeDiscoveryTest {

	private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	@Test
	public void phoneHelloStaysOnThisMachine() throws Exception {
		Start.launch("phone");
		HouseholdController session = ComponentLocator.getPlayerSession();
		session.fetchHousehold(new StringPair("1001001", "1234"), null);
		waitFor(session::hasHousehold);
		try (DatagramSocket box = box()) {
			StbDiscoveryCache discovery = ((AppComponent) ComponentLocator.getPushHandler()).getStbDiscoveryCache();
			discovery.addListener(new ValueCache.ValueCallback<List<StbModel>>() {
				public void onValue(List<StbModel> stbs) {
				}

				public void onError(ExceptionWithErrorCode error) {
				}
			});
			assertEquals("{\"hello\":1001}", receive(box));
			discovery.clear();
			assertEquals(LOOPBACK, address(UdpBroadcastRequest.class, new HelloRequest()));
		}
	}

	@Test
	public void tvHelloStaysOnThisMachine() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		Start.launch("tv");
		TheApplication.getAuthManager().login("1001001", "1234", null);
		waitFor(() -> TheApplication.getAuthManager().getUser() != null);
		try (DatagramSocket box = box()) {
			ConnectionManager.getStbController().startUDP(stbs -> { });
			assertEquals("{\"hello\":1001}", receive(box));
			ConnectionManager.getStbController().stopUDP();
			assertEquals(LOOPBACK, address(UdpMessage.class, new UdpHelloMessage()));
		}
	}

	/** A socket on 127.0.0.1 at the port the app sends its hello to. */
	private static DatagramSocket box() throws Exception {
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress(LOOPBACK,
				RuntimeEnvironment.getApplication().getResources().getInteger(com.dramevan.NBNTV.R.integer.udp_send_port)));
		socket.setSoTimeout(10000);
		return socket;
	}

	/** The one datagram the discovery sent, while the main looper's clock stands (so it sends no second one). */
	private static String receive(DatagramSocket box) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		box.receive(packet);
		String hello = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
		box.setSoTimeout(1500);
		try {
			box.receive(packet);
			throw new AssertionError("a second datagram: " + new String(packet.getData(), 0, packet.getLength()));
		} catch (SocketTimeoutException onlyOne) {
			return hello;
		}
	}

	/** The broadcast address the app's own code computes for its datagram. */
	private static InetAddress address(Class<?> type, Object message) throws Exception {
		Method method = type.getDeclaredMethod("getBroadcastAddress");
		method.setAccessible(true);
		return (InetAddress) method.invoke(message);
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}
}
