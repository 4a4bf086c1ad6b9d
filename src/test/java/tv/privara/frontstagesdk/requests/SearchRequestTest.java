/*
 * Sends two searches across all groups through RequestManager.search, each on a fresh session. The
 * test checks the first channel hit and the first VOD hit by id, and checks that a film query
 * matches no channel.
 */
package tv.privara.frontstagesdk.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.model.search.SearchResults;

/** A search over all groups, as the search screen sends it through RequestManager.search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class SearchRequestTest {

	@Before
	public void setUp() throws Exception {
		MwSession.start();
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	@Test
	public void aQueryFindsChannelsAndAssetsByName() throws Exception {
		SearchResults news = MwSession.await(r -> RequestManager.search(0, "новости", false, true, r, null));
		SearchResults film = MwSession.await(r -> RequestManager.search(0, "весёлый", false, true, r, null));

		assertEquals(2, news.getChannels().get(0).id);
		assertTrue(film.getChannels().isEmpty());
		// 501 is the film AbstractVodServiceTest rents, whose cost line there reads "Весёлый
		// день".
		assertEquals(501, film.getVods().get(0).id);
	}
}
