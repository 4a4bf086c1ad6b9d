package tv.privara.aca.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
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
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.data.stb.StbDiscoveryCache;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.network.StbController;
import tv.privara.frontstagesdk.requests.UdpHelloMessage;
import tv.privara.frontstagesdk.requests.UdpMessage;

/**
 * The follow-me discovery of both UIs, started as Start.launch starts them (the device's Wi-Fi is the loopback): its
 * hello reaches the set-top box stand-in on 127.0.0.1, whose answer the discovery lists, and the one address the app's
 * own code sends it to is 127.0.0.1.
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
		Start.signIn("1001001", "1234");
		StbDiscoveryCache discovery = ((AppComponent) ComponentLocator.getPushRegistrar()).getStbDiscoveryCache();
		int before = Start.box.hellos().size();
		discovery.addListener(new ValueCache.ValueCallback<List<StbModel>>() {
			public void onValue(List<StbModel> stbs) {
			}

			public void onError(ExceptionWithErrorCode error) {
			}
		});
		// the box may answer the first hello before the receiving thread has bound its socket; the repeats go out as the
		// main looper's clock moves
		for (long end = System.currentTimeMillis() + 10000; discovery.currentValue().isEmpty(); Thread.sleep(20)) {
			assertTrue("no answer from the box", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		discovery.clear();
		List<String> hellos = Start.box.hellos();
		assertEquals(hellos.toString(), Collections.singleton("{\"hello\":1001}"), new HashSet<>(hellos.subList(before, hellos.size())));
		assertEquals(LOOPBACK, address(UdpBroadcastRequest.class, new HelloRequest()));
	}

	@Test
	public void tvHelloStaysOnThisMachine() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		AndroidApplication tv = (AndroidApplication) Start.launch("tv");
		Start.runGl(tv, 600);
		TheApplication.getAuthManager().login("1001001", "1234", null);
		// the login is through once its status is set (the household is stored before)
		frames(tv, () -> TheApplication.getAuthManager().getAuthStatus().isAuthenticated());
		StbController stbs = ConnectionManager.getStbController();
		int before = Start.box.hellos().size();
		stbs.startUDP(found -> { });
		// the box may answer the first hello before the receiving socket is bound; the repeats go out from GL frames
		frames(tv, () -> !stbs.getAvailableStbs().isEmpty());
		stbs.stopUDP();
		List<String> hellos = Start.box.hellos();
		assertEquals(hellos.toString(), Collections.singleton("{\"hello\":1001}"), new HashSet<>(hellos.subList(before, hellos.size())));
		assertEquals(LOOPBACK, address(UdpMessage.class, new UdpHelloMessage()));
		TheApplication.getAuthManager().logout();
		frames(tv, () -> TheApplication.getAuthManager().getUser() == null);
	}

	/** GL frames until the condition holds (10 s at most). */
	private static void frames(AndroidApplication tv, BooleanSupplier condition) throws Exception {
		for (int frame = 0; !condition.getAsBoolean(); frame++) {
			assertTrue("timed out", frame < 600);
			Start.frames(tv, 1);
		}
	}

	/** The broadcast address the app's own code computes for its datagram. */
	private static InetAddress address(Class<?> type, Object message) throws Exception {
		Method method = type.getDeclaredMethod("getBroadcastAddress");
		method.setAccessible(true);
		return (InetAddress) method.invoke(message);
	}
}
