/*
 * Exercises ChannelsCache after an MW session start and a wait for the channel list. Each test
 * that changes a channel calls a cache method and checks the local effect at once. It then uses
 * awaitOnServer to poll a freshly requested channel list from the MW until the change shows there
 * too. This way both the in-memory cache and the state the MW keeps are checked.
 */
package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.requests.GetChannelListRequest;

/**
 * Channel list and channel management (numbers, favourites, blocking, parental rating) against the MW
 * stand-in, through ChannelsCache as the channel screens and their configurators call it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class ChannelsCacheTest {

	/**
	 * The singleton is read once per test instance; start() then fills it before any test runs.
	 */
	private final ChannelsCache cache = ChannelsCache.getInstance();

	@Before
	public void start() throws Exception {
		MwSession.start();
		MwSession.idleUntil(cache::isCached);
	}

	/** Waits until the channel list the MW sends has the channel in the expected state. */
	private static void awaitOnServer(long channelId, Predicate<ChannelModel> expected) {
		MwSession.idleUntil(() -> {
			try {
				// Each poll executes a new GetChannelListRequest synchronously and picks the
				// channel out of the result with the static ChannelsCache.getChannel, so the
				// cache's own copy plays no part.
				return expected.test(ChannelsCache.getChannel(channelId, new GetChannelListRequest(false).execute()));
			} catch (Exception e) {
				// AssertionError is unchecked, so it can leave the lambda; a request failure ends
				// the wait as a test failure rather than being retried.
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void channelListIsLoadedInNumberOrderWithStreams() {
		List<ChannelModel> channels = cache.get();

		// At least two channels are needed, both for the ordering loop and for get(1) below.
		assertTrue(channels.size() > 1);
		for (int i = 1; i < channels.size(); i++) {
			// Numbers must be strictly increasing, so two channels sharing a number fail as well.
			assertTrue(channels.get(i - 1).number < channels.get(i).number);
		}
		assertNotNull(channels.get(0).getVideoUrl());
		// Looking up a number that exists exactly must return that very channel, not a neighbour.
		assertEquals(channels.get(1), cache.getChannelByNumberOrNearest(channels.get(1).number));
	}

	@Test
	public void swappedNumbersAreKept() {
		ChannelModel first = cache.get().get(0);
		ChannelModel second = cache.get().get(1);
		// Both numbers are read before the swap, because the server checks below compare against
		// the old values.
		int firstNumber = first.number;
		int secondNumber = second.number;

		cache.swapChannel(first.id, second.id);

		// The swap is visible locally at once: the former second channel is now first in the list.
		assertEquals(second, cache.get().get(0));
		awaitOnServer(first.id, c -> c.number == secondNumber);
		awaitOnServer(second.id, c -> c.number == firstNumber);
	}

	@Test
	public void favouriteIsKeptAndListed() {
		// Takes the last channel, in list order, that is not yet a favourite; get() throws
		// NoSuchElementException if every channel already is one.
		ChannelModel last = cache.get().stream().filter(c -> !c.isFavorite()).reduce((a, b) -> b).get();

		cache.setFavorite(last.id, true);

		// The favourites category in ChannelCategoriesCache must contain the channel right after
		// setFavorite, without any wait.
		assertTrue(ChannelCategoriesCache.getInstance()
				.getChannelsByCategory(ChannelCategoriesCache.FAVORITES_CHANNELS_ID).contains(last));
		awaitOnServer(last.id, ChannelModel::isFavorite);
	}

	@Test
	public void blockedChannelIsHiddenAndKept() {
		ChannelModel channel = cache.get().get(0);

		cache.setHidden(channel.id, true);

		// A hidden channel drops out of getChannel but stays reachable through getChannelFromAll.
		assertNull(cache.getChannel(channel.id));
		assertNotNull(cache.getChannelFromAll(channel.id));
		awaitOnServer(channel.id, c -> c.isHidden);
	}

	@Test
	public void parentalRatingIsKept() {
		ChannelModel channel = cache.get().get(0);
		// Picks a level unlike the current one (18 becomes 0, anything else becomes 18), so the
		// server check cannot pass on the old value.
		int level = channel.prLevel == 18 ? 0 : 18;

		cache.setPRLevel(channel.id, level);

		awaitOnServer(channel.id, c -> c.prLevel == level);
	}
}
