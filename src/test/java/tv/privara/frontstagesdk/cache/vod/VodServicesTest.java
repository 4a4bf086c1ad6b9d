/*
 * Subscribes the CT VOD service through VodServices and checks the result. It first checks two
 * preconditions: the service is in the manual-subscribe list and is not yet subscribed. It then
 * asks for the subscription with a listener that stores either the service or the exception in
 * outcome, and idles until one of them arrives. The listener must have been given the very same
 * service object, which must now report subscribed.
 */
package tv.privara.frontstagesdk.cache.vod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** A VOD provider's subscription as VodSubscriptionScreen changes it, through VodServices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class VodServicesTest {

	@Before
	public void setUp() throws Exception {
		MwSession.start();
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	@Test
	public void subscribingToAManualProviderSubscribesItsService() {
		AbstractVodService ct = VodServices.getInstance().getVodService(VodServices.CT_SERVICE_KEY);
		assertTrue(VodServices.getInstance().getManualSubscribeServices().contains(ct));
		// Without this precondition, the final isSubscribed check could pass without the call
		// having changed anything.
		assertFalse(ct.isSubscribed());
		// Written from inside the anonymous listener, so the reference must be final; the
		// AtomicReference lets the callback hand its value back.
		final AtomicReference<Object> outcome = new AtomicReference<>();

		VodServices.getInstance().changeSubscriptionForService(true, ct, new AbstractVodService.SubscriptionListener() {
			@Override
			public void onSubscriptionChanged(AbstractVodService vodService) {
				outcome.set(vodService);
			}

			@Override
			public void onError(AbstractVodService vodService, ExceptionWithErrorCode exception) {
				outcome.set(exception);
			}
		});
		MwSession.idleUntil(() -> outcome.get() != null);

		// assertSame compares identity, and its message shows outcome's string form, so an
		// exception stored by onError appears in the failure text.
		assertSame(String.valueOf(outcome.get()), ct, outcome.get());
		assertTrue(ct.isSubscribed());
	}
}
