/*
 * Shows a title's episodes as one tab per season, each tab holding a checkable episode list, and
 * reports the chosen episode to a caller-supplied listener. createIntent packs the item, season,
 * episode and listener into a ScreenConfigurator carried by a GLIntent, and the screen reads it
 * back through getScreenConfiguration. onCreate adds labels, enters the loading state and asks
 * VodCache for the episodes grouped by season. When they arrive, setAdapter builds the season
 * tabs, picks the starting tab and ends the loading state. Back presses and episode picks both
 * call the listener directly, so it must be set.
 */
package tv.privara.frontstagesdk.media.svod;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.media.common.ContentLabelsGroup;
import tv.privara.frontstagesdk.model.Season;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.MultiChoiceList;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class EpisodesScreen extends AbstractTabScreen {

	/**
	 * Bookmark positions strictly above this value (30 000) make isSeriesWatched treat an episode
	 * as watched.
	 */
	public static final long EPISODE_WATCHED_BOUND = 30 * 1000;

	/**
	 * Holds the screen's inputs; each setter returns this so calls can chain, as createIntent
	 * does.
	 */
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

		VODItemModel  mVodItem;
		Season        mSeason;
		Series        mEpisode;
		EpisodeSelectedListener
		              mEpisodeSelectedListener;

		public ScreenConfigurator setVodItem(VODItemModel vodItem) {
			mVodItem = vodItem;
			return this;
		}

		public ScreenConfigurator setSeason(Season season) {
			mSeason = season;
			return this;
		}

		public ScreenConfigurator setEpisode(Series episode) {
			mEpisode = episode;
			return this;
		}

		public ScreenConfigurator setEpisodeSelectedListener(EpisodeSelectedListener l) {
			mEpisodeSelectedListener = l;
			return this;
		}

		public VODItemModel getVodItem() {
			return mVodItem;
		}

		public Season getSeason() {
			return mSeason;
		}

		public Series getEpisode() {
			return mEpisode;
		}

		public EpisodeSelectedListener getEpisodeSelectedListener() {
			return mEpisodeSelectedListener;
		}

	}

	public interface EpisodeSelectedListener {

		/**
		 * Returning true makes the screen close itself after the pick; false keeps it open.
		 */
		boolean onEpisodeSelected(Series episode);

		void onBackPressed();

	}

	public static GLIntent createIntent(VODItemModel vodItem, Season season, Series episode, EpisodeSelectedListener l) {
		ScreenConfigurator cfg = new ScreenConfigurator().
			setVodItem(vodItem).
			setEpisode(episode).
			setSeason(season).
			setEpisodeSelectedListener(l);
		return new GLIntent(EpisodesScreen.class, cfg);
	}

	public EpisodesScreen(GLListener context) {
		super(context);
	}

	@Override
	protected ScreenConfigurator getScreenConfiguration() {
		return (ScreenConfigurator)super.getScreenConfiguration();
	}

	@Override
	public boolean onBackPressed() {
		// The listener is told before the base class handles the back press.
		getScreenConfiguration().getEpisodeSelectedListener().onBackPressed();
		return super.onBackPressed();
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		// ----- Decoration -----
		setLayoutWithGravity(true);
		addExtraTopSpace();
		ContentLabelsGroup labelsGroup = ContentLabelsGroup.inside(this);
		labelsGroup.addVodName(getScreenConfiguration().getVodItem());
		labelsGroup.addEpisodeLabel(getScreenConfiguration().getEpisode());
		// ----- Data loading -----
		onLoadingStarted();
		// The result comes back through the callback: onReceive hands the map to setAdapter, which
		// ends loading, while onError ends loading as an error and shows the exception as a screen
		// popup.
		VodCache.getInstance().getEpisodesBySeasons(
			getScreenConfiguration().getVodItem(),
			new VodCache.ResultReceiver<Map<Season, List<Series>>>() {
				@Override
				public void onReceive(Map<Season, List<Series>> episodesBySeasons) {
					setAdapter(episodesBySeasons);
				}

				@Override
				public void onError(ExceptionWithErrorCode exception) {
					onLoadingError();
					PopupMessagesController.show(exception, PopupMessage.PopupType.SCREEN);
				}
		});
	}

	/**
	 * A null map returns early, before onLoadingCompleted, so the loading state is left as it is.
	 */
	public void setAdapter(Map<Season, List<Series>> map) {
		if (null == map) {
			return;
		}
		// Tab order follows the map's key iteration order, and selectedPage is an index into this
		// list.
		final List<Season> seasons = new ArrayList<Season>(map.keySet());
		int selectedPage = 0;
		if (null != getScreenConfiguration().getSeason()) {
			// If season was already passed, jump to this Season on the flipper
			selectedPage = seasons.indexOf(getScreenConfiguration().getSeason());
		} else {
			// Otherwise we have to find season by season's number of the current series
			// and jump on this Season
			Season season = Season.findByNumber(seasons, getScreenConfiguration().getEpisode().seasonNumber);
			if (null != season) {
				selectedPage = seasons.indexOf(season);
			}
		}

		setAdapter(new TabAdapter() {
			@Override
			public Season getItem(int position) {
				return seasons.get(position);
			}
			@Override
			public int getItemCount() {
				return seasons.size();
			}
			@Override
			public String getPageTitle(int position) {
				return TextHelper.upperCaseString(
					TextHelper.getFmtString(R.string.svod_season, getItem(position).getNumber()));
			}
			@Override
			public Actor getActor(int position, Actor child) {
				// A non-null child is reused unchanged, so a tab's list is built only once.
				if (null == child) {
					return new AbstractSelectTab<Series>(
							mListener.getKeyboardController(),
							new MultiChoiceList<Series>(null, mListener.getKeyboardController()) {
								@Override
								protected int calculateLeftMargin(List<Series> items) {
									// The margin centers the list column: average title length in
									// characters times the average pixel width of one character of
									// a reference string. Example: titles averaging 20 characters
									// at 12 px per character on a 1920 px screen give (1920 - 240)
									// / 2 = 840.
									long totalChars = 0;
									for (Series s : items) {
										totalChars += String.format("%02d  %s", s.number, s.name).trim().length();
									}
									long avgWidthOfItem = totalChars / items.size();

									final String checkStr = TextHelper.getUpperCaseString(R.string.episode_check_str);
									BitmapFont font = TextActor.getFont(TextActor.FontStyle.BOOK);
									// The font is rescaled to the medium font size before
									// measuring, so the per-character width matches the text as
									// drawn.
									font.setScale(SizeHelper.getDPScaledDimen(R.dimen.default_font_size_medium) / font.getSize());
									float widthOfCharInPixels = (float)Math.ceil(font.getBounds(checkStr).width) / (float)checkStr.length();

									return (MiscHelper.getScreenWidth() - (int)(avgWidthOfItem * widthOfCharInPixels)) / 2;
								}
							}) {
						{
							List<Series> episodes = map.get(getItem(position));
							setItems(episodes, EpisodesScreen.this.getScreenConfiguration().getEpisode(), true);
							setCheckOnLeft(true);
							setCanSelectAlreadySelected(true);
							// Select all viewed episodes by default
							if (episodes != null && episodes.size() > 0) {
								// Every watched episode is checked; selectFirst stays true only
								// when every episode is watched. Example: watched, unwatched,
								// watched checks indices 0 and 2 and clears selectFirst.
								boolean selectFirst = true;
								for (int seriesIdx = 0; seriesIdx < episodes.size(); seriesIdx ++) {
									if (isSeriesWatched(episodes.get(seriesIdx))) {
										setSelectedIndex(seriesIdx, true);
									} else {
										selectFirst = false;
									}
								}
								if (selectFirst) {
									setSelectedIndex(0, true);
								}
							}
						}

						private boolean isSeriesWatched(Series series) {
							// The comparison is strict, so a bookmark of exactly 30 000 counts as
							// unwatched.
							return series.getBookmarkPosition() > EPISODE_WATCHED_BOUND;
						}

						@Override
						public String getTitle(Series item, int position) {
							// The number is zero-padded to two digits: episode 7 named "Pilot"
							// becomes "07  PILOT".
							return TextHelper.upperCaseString(String.format("%02d  %s", item.number, item.name));
						}

						@Override
						protected boolean onChoiceSelectedInternal(SingleChoiceList<Series> list, int position, Series selected) {
							if (getScreenConfiguration().getEpisodeSelectedListener().onEpisodeSelected(selected)) {
								EpisodesScreen.this.close();
							}

							// False is returned in every case; whether the screen closes is
							// decided only by the listener's result above.
							return false;
						}
					};
				}
				return child;
			}
		}, selectedPage);
		onLoadingCompleted();
	}

}
