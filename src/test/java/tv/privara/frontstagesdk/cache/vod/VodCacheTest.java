/*
 * Browses the movies VOD service through VodCache. setUp starts a session and resets the shared
 * cache before each test. Each VodCache call is made inside MwSession.awaitVod, and the call's
 * result is returned from it. The tests check that category id 1 exists and holds only asset 501,
 * and that asset 503 opens as a series with two seasons and three episodes.
 */
package tv.privara.frontstagesdk.cache.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.Season;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;

/** Browsing a VOD service (categories, then a category's posters) and opening an asset, through VodCache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class VodCacheTest {

	private final VodCache cache = VodCache.getInstance();
	/**
	 * Field initialisers run when JUnit builds the test instance, before setUp starts the session,
	 * so the service is looked up without a running session.
	 */
	private final AbstractVodService movies = VodServices.getInstance().getVodService(VodServices.MOVIES_SERVICE_KEY);

	@Before
	public void setUp() throws Exception {
		MwSession.start();
		// VodCache is a singleton, so it is reset here to keep results loaded by an earlier test
		// out of this one.
		cache.reset();
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	@Test
	public void aServiceShowsItsCategoriesAndEachCategoryItsAssets() throws Exception {
		List<CategoryModel> categories = MwSession.awaitVod(r -> cache.getCategories(movies, r));
		CategoryModel comedies = null;
		// Keeps the last category whose id is 1, or null if none; the check waits until after the
		// assets are loaded.
		for (CategoryModel c : categories) {
			comedies = c.id == 1 ? c : comedies;
		}

		List<VODShortItemModel> assets = MwSession.awaitVod(
				r -> cache.getAssetsByCategoryId(movies, Collections.singletonList(1), 20, r));

		assertTrue(String.valueOf(categories), comedies != null);
		// The category must hold exactly one asset, and its id must be 501.
		assertEquals(1, assets.size());
		assertEquals(501, assets.get(0).id);
	}

	@Test
	public void aSeriesOpensWithItsSeasonsAndEpisodes() throws Exception {
		VODItemModel series = MwSession.awaitVod(r -> cache.getFullAsset(503, false, r));

		// Episodes are requested with the full model loaded above, so getFullAsset must finish
		// first.
		Map<Season, List<Series>> seasons = MwSession.awaitVod(r -> cache.getEpisodesBySeasons(series, r));

		assertEquals("Соседи", series.name);
		assertEquals(2, seasons.size());
		// Sums the list sizes of all seasons; the total must be 3 across the 2 seasons.
		int episodes = 0;
		for (List<Series> list : seasons.values()) {
			episodes += list.size();
		}
		assertEquals(3, episodes);
	}
}
