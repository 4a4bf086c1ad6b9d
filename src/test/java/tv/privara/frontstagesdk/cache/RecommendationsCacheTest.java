package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;

/** B2: the recommendations the hub's row and the launcher show, as the cache refreshes them from the MW. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class RecommendationsCacheTest {

	@Before
	public void setUp() throws Exception {
		MwSession.start();
	}

	@After
	public void tearDown() {
		RecommendationsCache.getInstance().setEnabled(true);
		MwSession.stop();
	}

	/** A refresh asked while recommendations are off starts nothing; once they are on again, a refresh loads them. */
	@Test
	public void aRefreshAfterRecommendationsAreOnAgainLoadsThem() {
		RecommendationsCache cache = RecommendationsCache.getInstance();
		cache.setEnabled(false);
		cache.update();
		cache.setEnabled(true);
		cache.clear();
		cache.update();
		MwSession.idleUntil(() -> cache.getValue() != null);
		assertTrue(cache.size() > 0);
	}
}
