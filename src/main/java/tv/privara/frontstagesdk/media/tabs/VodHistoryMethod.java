/*
 * A history tab that puts a "continue" entry in front of the entries HistoryTab provides.
 * Selecting that entry hands the VOD item and its resolved episode to the Listener; any other
 * entry is handled by the base class. For non-SVOD items, the constructor fetches the episodes and
 * keeps the one whose id matches episodeId, blocking the UI until the fetch succeeds or fails.
 */
package tv.privara.frontstagesdk.media.tabs;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.HistoryTab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.SingleChoiceList;

public class VodHistoryMethod extends HistoryTab {
	public interface Listener {
		void onContinue(VODItemModel vodItem, Series series);
	}

	public static final String CONTINUE = TextHelper.getUpperCaseString(R.string.history_continue);

	private VODItemModel mVodItem;
	private Listener mListener;
	private Series mSeries;

	public VodHistoryMethod(String title, final VODItemModel vodItem, final long episodeId,
	                        boolean svod, Listener listener, AbstractScreen abstractScreen)
	{
		super(title, abstractScreen);

		// Inserted at index 0, so "continue" is always the first choice.
		mItems.add(0, CONTINUE);

		mListener = listener;
		mVodItem = vodItem;

		// For SVOD no lookup runs and mSeries stays null.
		if (!svod) {
			blockUI();
			VodCache.getInstance().getEpisodes(vodItem, new VodCache.ResultReceiver<List<Series>>() {
				@Override
				public void onError(ExceptionWithErrorCode exception) {
					unblockUI();
				}

				@Override
				public void onReceive(List<Series> res) {
					// find the episode by its id
					for (Series e : res) {
						// When no episode matches, or the fetch fails, mSeries stays null and
						// onContinue receives a null series.
						if (e.id == episodeId) {
							mSeries = e;
							break;
						}
					}
					unblockUI();
				}
			});
		}
	}

	@Override
	public String getTitle(String item, int position) {
		return item;
	}

	@Override
	protected boolean onChoiceSelectedInternal(SingleChoiceList<String> list, int position, String item) {
		// The continue entry is recognised by text equality with CONTINUE, not by position.
		if (item.equals(CONTINUE)) {
			mListener.onContinue(mVodItem, mSeries);
			return false;
		}
		return super.onChoiceSelectedInternal(list, position, item);
	}
}
