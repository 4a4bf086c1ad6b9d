package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.model.ChannelModel;

/** What the TV's caches make of the content the MW stand-in serves after a login: channels, radio, streams, ads, pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class ServedContentTest {

	private final ChannelsCache channels = ChannelsCache.getInstance();

	@Before
	public void start() throws Exception {
		MwSession.start();
		MwSession.idleUntil(channels::isCached);
	}

	@After
	public void stop() {
		MwSession.stop();
	}

	@Test
	public void unratedSubscribedChannelsPlayAndARatedOneAsksForAge() {
		ChannelModel first = channels.getChannelFromAll(1);
		ChannelModel rated = channels.getChannelFromAll(3);

		assertTrue(first.isAvailable());
		assertFalse(first.isAgeRestricted());
		assertTrue(rated.isAgeRestricted());
	}
}
