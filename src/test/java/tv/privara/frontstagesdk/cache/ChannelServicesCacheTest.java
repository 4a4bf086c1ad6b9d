/*
 * Drives package subscription through ChannelServicesCache. setUp starts an MW session, waits for
 * the service list and registers one listener. Every callback of that listener writes into the
 * shared outcome reference: the ChannelService on success, or the ExceptionWithErrorCode on error.
 * Each test fires a single subscribe or unsubscribe call, idles until outcome is non-null, and
 * then checks both the payload and the cache's own entry. tearDown clears the listener before
 * stopping the session, so a later test's listener is the only one writing to its outcome.
 */
package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** Channel package subscription as ChannelSubscriptionScreen does it, through ChannelServicesCache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class ChannelServicesCacheTest {

	private final ChannelServicesCache cache = ChannelServicesCache.getInstance();
	/**
	 * Holds the payload of the last callback; becoming non-null is the signal each test waits on.
	 */
	private final AtomicReference<Object> outcome = new AtomicReference<>();

	@Before
	public void setUp() throws Exception {
		MwSession.start();
		cache.update();
		MwSession.idleUntil(() -> cache.getValue() != null);
		cache.addSubscriptionListener(new ChannelServicesCache.ChannelServiceSubscriptionListener() {
			@Override
			public void onError(long id, ExceptionWithErrorCode e) {
				outcome.set(e);
			}

			@Override
			public void onSubscribed(ChannelService channelService, List<ChannelService> channelServices) {
				outcome.set(channelService);
			}

			@Override
			public void onUnsubscribed(ChannelService channelService, List<ChannelService> channelServices) {
				outcome.set(channelService);
			}
		});
	}

	@After
	public void tearDown() {
		cache.clearSubscriptionListener();
		MwSession.stop();
	}

	@Test
	public void subscribingToAPackageOpensItsChannels() {
		// Precondition: the package starts unsubscribed, so a subscribed state afterwards can only
		// come from the call below.
		assertFalse(cache.getChannelService("SUBSCRIPTION_CINEMA").isSubscribed());

		cache.subscribeToChannelService(cache.getChannelService("SUBSCRIPTION_CINEMA"));
		MwSession.idleUntil(() -> outcome.get() != null);

		// On success outcome holds the ChannelService from onSubscribed, and its service must now
		// report subscribed.
		assertTrue(String.valueOf(outcome.get()), ((ChannelService) outcome.get()).getService().isSubscribed());
		assertTrue(cache.getChannelService("SUBSCRIPTION_CINEMA").isSubscribed());
		// The channel list is updated separately from the service list, so the test polls until
		// channel 3 is present with isSubscribed equal to 1.
		MwSession.idleUntil(() -> ChannelsCache.getInstance().getChannel(3) != null
				&& ChannelsCache.getInstance().getChannel(3).isSubscribed == 1);
	}

	@Test
	public void leavingAPackageThatForbidsItIsRefused() {
		ChannelService base = null;
		// Scans the whole list: base ends as the last entry whose service sign is
		// SUBSCRIPTION_BASE, or null if there is none.
		for (ChannelService cs : cache.getValue()) {
			base = "SUBSCRIPTION_BASE".equals(cs.getService().sign) ? cs : base;
		}

		cache.unsubscribeFromChannelService(base);
		MwSession.idleUntil(() -> outcome.get() != null);

		// A refusal arrives through onError, so outcome must hold the exception, and the cache
		// must still show the package as subscribed.
		assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof ExceptionWithErrorCode);
		assertTrue(cache.getChannelService("SUBSCRIPTION_BASE").isSubscribed());
	}
}
