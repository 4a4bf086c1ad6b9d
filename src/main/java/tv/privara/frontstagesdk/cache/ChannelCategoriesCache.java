/*
 * Filters the channel list by category: ALL_CHANNELS_ID and FAVORITES_CHANNELS_ID are pseudo-ids,
 * and any other id is matched against each channel's categoryIds. getNotEmptyCategories keeps only
 * the categories that match at least one channel and stores that list. getCategoryById searches
 * only that stored list, so lookups return null until getNotEmptyCategories has run.
 */
package tv.privara.frontstagesdk.cache;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

public class ChannelCategoriesCache extends ResponseCache<List<CategoryModel>> {

	public static final int FAVORITES_CHANNELS_ID = -1;
	public static final int ALL_CHANNELS_ID = 0;

	private static ChannelCategoriesCache instance = new ChannelCategoriesCache();
	private List<CategoryModel> mNotEmptyCategories;
	
	private ChannelCategoriesCache() {

	}
	
	/**
	 * Builds a new list on each call from ChannelsCache.getFavoriteChannels; for category 5, a
	 * channel with categoryIds [2, 5] is kept and one with null categoryIds is skipped.
	 */
	private List<ChannelModel> getChannelsByCategoryInternal(int categoryId) {
		List<ChannelModel> channels = ChannelsCache.getInstance().getFavoriteChannels();
		List<ChannelModel> filteredList = new ArrayList<ChannelModel>();
		if (categoryId == ALL_CHANNELS_ID) {
			filteredList.addAll(channels);
		} else if (categoryId == FAVORITES_CHANNELS_ID) {
			for (ChannelModel channel : channels) {
				if (channel.isFavorite()) {
					filteredList.add(channel);
				}
			}
		} else {
			for (ChannelModel channel : channels) {
				if (channel.categoryIds != null &&
						channel.categoryIds.contains(categoryId)) {
					filteredList.add(channel);
				}
			}
		}
		return filteredList;
	}

	public static ChannelCategoriesCache getInstance() {
		return instance;
	}

	/**
	 * Searches only the filtered list, so a category with no channels is never found here.
	 */
	public CategoryModel getCategoryById(long id) {
		if (mNotEmptyCategories != null) {
			for (CategoryModel c : mNotEmptyCategories) {
				if (c.id == id) {
					return c;
				}
			}
		}
		return null;
	}

	public List<ChannelModel> getChannelsByCategory(int categoryId) {
		return getChannelsByCategoryInternal(categoryId);
	}

	/**
	 *  Used to filter category list to make it contains only not empty categories
	 */
	public List<CategoryModel> getNotEmptyCategories() {
		// The field is replaced on each call, so getCategoryById sees the latest filtered result.
		mNotEmptyCategories = new ArrayList<CategoryModel>();
		for (CategoryModel category : getValue()) {
			List<ChannelModel> channels = getChannelsByCategoryInternal(category.id);
			if (!channels.isEmpty()) {
				mNotEmptyCategories.add(category);
			}
		}
		return mNotEmptyCategories;
	}

	@Override
	protected void update(RequestResultReceiver receiver) {
		RequestManager.getCategoryList(receiver, this);
	}

}
