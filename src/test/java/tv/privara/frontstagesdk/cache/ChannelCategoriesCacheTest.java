/*
 * Starts an MW session and waits until ChannelsCache reports the channel list cached. Only then
 * does it refresh ChannelCategoriesCache and wait for a value. For every category reported as
 * non-empty, each channel returned under it must list that category's id in its own categoryIds.
 */
package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.ChannelModel;

/** Channel categories against the MW stand-in, as the categories screen reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class ChannelCategoriesCacheTest {

	@Test
	public void everyShownCategoryHoldsItsChannels() throws Exception {
		MwSession.start();
		MwSession.idleUntil(ChannelsCache.getInstance()::isCached);
		ChannelCategoriesCache categories = ChannelCategoriesCache.getInstance();

		categories.update();
		// The test treats update() as finishing later and polls getValue() until it is non-null
		// before reading any category.
		MwSession.idleUntil(() -> categories.getValue() != null);

		List<CategoryModel> shown = categories.getNotEmptyCategories();
		// An empty list would let the nested loops pass without checking anything, so it is
		// rejected first.
		assertFalse(shown.isEmpty());
		for (CategoryModel category : shown) {
			for (ChannelModel channel : categories.getChannelsByCategory(category.id)) {
				assertTrue(channel.categoryIds.contains(category.id));
			}
		}
	}
}
