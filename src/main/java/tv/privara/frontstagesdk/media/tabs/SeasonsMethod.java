/*
 * A selectable tab that lists a VOD item's seasons and opens the episodes screen for the one
 * picked. The constructor asks VodCache for the seasons and blocks the UI; the cache then calls
 * back either onReceive, which fills the list and unblocks, or onError, which unblocks and shows a
 * screen popup. Choosing a season starts EpisodesScreen with that season plus the item, episode
 * and listener this tab was built with.
 */
package tv.privara.frontstagesdk.media.tabs;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.media.svod.EpisodesScreen;
import tv.privara.frontstagesdk.model.Season;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class SeasonsMethod extends AbstractSelectTab<Season> implements VodCache.ResultReceiver<List<Season>> {
	private final GLListener mGlListener;
	private final VODItemModel mVodItem;
	private final Series mEpisode;
	private final EpisodesScreen.EpisodeSelectedListener mEpisodeSelectedListener;

	public SeasonsMethod(GLListener glListener, VODItemModel vodItem, Series episode,
	                     EpisodesScreen.EpisodeSelectedListener selectedListener)
	{
		super(glListener.getKeyboardController());

		setShowCheck(false);
		// Choosing the season that is already selected is allowed, so the preselected season can
		// still be picked to open its episodes.
		setCanSelectAlreadySelected(true);

		mGlListener = glListener;
		mVodItem = vodItem;
		mEpisode = episode;
		mEpisodeSelectedListener = selectedListener;

		// The result arrives through onReceive or onError, and each of them undoes the blockUI
		// call below.
		VodCache.getInstance().getSeasons(vodItem, this);
		blockUI();
	}

	@Override
	public String getTitle(Season season, int position) {
		return TextHelper.upperCaseString(
				TextHelper.getFmtString(R.string.svod_season, season.getNumber()));
	}

	@Override
	protected boolean onChoiceSelectedInternal(SingleChoiceList<Season> list, int position, Season season) {
		mGlListener.startScreen(EpisodesScreen.createIntent(mVodItem, season, mEpisode, mEpisodeSelectedListener));
		return false;
	}

	@Override
	public void onError(ExceptionWithErrorCode exception) {
		unblockUI();

		PopupMessagesController.show(exception, PopupMessage.PopupType.SCREEN);
	}

	@Override
	public void onReceive(List<Season> res) {
		// With no episode, nothing is preselected; otherwise the season whose number equals
		// mEpisode.seasonNumber is looked up in the received list.
		setItems(res, mEpisode != null ? Season.findByNumber(res, mEpisode.seasonNumber) : null, true);
		unblockUI();
	}
}
