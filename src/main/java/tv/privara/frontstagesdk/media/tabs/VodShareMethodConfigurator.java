/*
 * Supplies the share tab with a VOD item's name, description, poster and a ready message, all read
 * from the item at call time.
 */
package tv.privara.frontstagesdk.media.tabs;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.ShareTab;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * What is shared of a movie or series being watched.
 */
public class VodShareMethodConfigurator implements ShareTab.Configurator {
	private final VODItemModel mVodItem;

	public VodShareMethodConfigurator(VODItemModel vodItem) {
		mVodItem = vodItem;
	}

	@Override
	public String getContentDescription() {
		return mVodItem.description;
	}

	@Override
	public String getContentName() {
		return mVodItem.getName();
	}

	@Override
	public String getMessageToShare() {
		// Picks the movie or series template by the item's movie flag, fills in the item name and
		// the app name, then appends the tags after one space.
		return TextHelper.getFmtString(mVodItem.movie ? R.string.share_watch_movie : R.string.share_watch_series,
				mVodItem.getName(), TextHelper.getString(R.string.app_name))
				+ " " + TextHelper.getString(R.string.share_watch_tags);
	}

	@Override
	public String getPosterUrlToShare(Integer shareProvider) {
		return mVodItem.getSrcImgFile();
	}

	@Override
	public boolean isFuture() {
		return false;
	}
}
