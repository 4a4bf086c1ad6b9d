/*
 * Shows the user's watch history as a horizontal poster list, with a clear-all entry at position
 * 0, a header of date groups (all, today, yesterday, earlier) above it and detail lines below it.
 * When the screen is shown, it drops a cache older than ten minutes, asks the cache to load if
 * empty and subscribes to it. onNext then splits the delivered list into date ranges, builds the
 * header titles and installs the adapter. The header and the list stay in step through an index
 * mapper built on getItemIndex and getTimeIndex. Moving through the list updates the detail texts,
 * and clicking an already selected entry either confirms clearing the history or opens a detail
 * screen chosen by content type.
 */
package tv.privara.frontstagesdk.history;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.HistoryCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.HistoryItem;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.ScreenButtonsBar;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextTransitionActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.decorator.PosterListDecorator;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Registers itself as a cache observer only between onShowView and onHideView; the list callbacks
 * come from mHistoryList, which onCreate wires to this instance.
 */
public class HistoryScreen extends AbstractScreen implements ResponseCache.Observer<List<HistoryItem>>, AbsList.ActiveItemChangeListener, AbsList.ItemClickListener {
	/**
	 * Ten minutes, 600000 ms; a cache whose last update is older than this when the screen is
	 * shown is reset.
	 */
	private final long CACHE_INVALIDATE_DELAY = TimeUnit.MINUTES.toMillis(10);

	/**
	 * Positions in TIME_RANGE_TITLES, not in the header actually shown; the shown header leaves
	 * out empty groups, so its positions live in the *TimeIndex fields.
	 */
	public static final int ALL_INDEX = 0;
	public static final int TODAY_INDEX = 1;
	public static final int YESTERDAY_INDEX = 2;
	public static final int PREV_INDEX = 3;
	/**
	 * Tags let the screen hide its own popups by kind: all three when the view is hidden, and only
	 * the removal and error ones when focus leaves position 0.
	 */
	private final static String ERROR_MSG_TAG = "error";
	private final static String REMOVE_MSG_TAG = "remove";
	private final static String EMPTY_MSG_TAG = "empty";

	/**
	 * Shared cache; this screen subscribes in onShowView, unsubscribes in onHideView, and the
	 * clear-all action calls resetHistoryList on it.
	 */
	HistoryCache historyCache = HistoryCache.getInstance();

	// List titles for date grouping
	private final static List<String> TIME_RANGE_TITLES = Arrays.asList(
			TextHelper.getUpperCaseString(R.string.history_all),
			TextHelper.getUpperCaseString(R.string.listings_today),
			TextHelper.getUpperCaseString(R.string.listings_yesterday),
			TextHelper.getUpperCaseString(R.string.tv_prev));

	private final static int MARGIN = SizeHelper.getDPScaledDimenSize(MiscHelper.getDefaultMargin());

	private Spinner mSpinner;
	private TextTransitionActor mDetailsText1;
	private TextTransitionActor mItemName;
	private ListHeader mTimeRangeList;
	private TextTransitionActor mDetailsText2;
	private HorizontalList mHistoryList;
	private PosterListDecorator mPosterListDecorator;

	// Ranges of history list indexes for date grouping
	private int todayLeftIndex, todayRightIndex;
	/**
	 * Bounds are inclusive positions in the history list, before the +1 shift for the clear-all
	 * entry; a group is empty when its right bound is below its left, e.g. today 0..-1.
	 */
	private int yesterdayLeftIndex, yesterdayRightIndex;
	private int prevLeftIndex, prevRightIndex;

	// Separate global indexes for title list
	// They are necessary because there may be no yesterday or today
	private int todayTimeIndex, yesterdayTimeIndex, prevTimeIndex, allTimeIndex;

	// Pre-calculated bounds of yesterday
	private long mStartOfYesterday = TimeHelper.getStartOfYesterday();
	/**
	 * Recomputed in every onNext, so grouping follows the current day rather than the day the
	 * screen was built.
	 */
	private long mEndOfYesterday = TimeHelper.getEndOfYesterday();

	// Used to save the position after returning to the list
	private int mActiveIndex = 1;

	public HistoryScreen(GLListener glListener) {
		super(glListener);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);

		setHubButton(true);
		setQuickChannelButton(true);

		AnalyticsManager.INSTANCE.screenEvent("HISTORY");

		mTimeRangeList = new ListHeader(null, getGlListener().getKeyboardController());
		mTimeRangeList.setMargin(0, 0, MARGIN, 0);
		// Both directions use the ranges and title positions filled in by onNext, so the mapping
		// reflects the most recently delivered list.
		mTimeRangeList.setIndexMapper(new ListHeader.IndexMapper() {
			@Override
			public int toTitleIndex(int listIndex) {
				return getTimeIndex(listIndex);
			}

			@Override
			public int toListIndex(int titleIndex) {
				return getItemIndex(titleIndex);
			}
		});

		addActor(mTimeRangeList);

		mItemName = new TextTransitionActor(null);
		mItemName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mItemName.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_display_0));
		mItemName.setSingleLine(true);
		mItemName.setColor(MiscHelper.colorFrom(R.color.active_color));
		mItemName.setFontStyle(TextActor.FontStyle.BOLD);
		mItemName.setScrollHorizontal(true);
		mItemName.setMargin(0, 0, MARGIN, 0);

		addActor(mItemName);

		mHistoryList = new HorizontalList(null, getGlListener().getKeyboardController());
		mHistoryList.setDesiredSize(Actor.MATCH_PARENT, HistoryListAdapter.POSTER_HEIGHT);
		mHistoryList.setDividerSize(SizeHelper.getDPScaledDimenSize(MiscHelper.getDefaultMargin()));
		mHistoryList.setUserNotifyFirstActiveChangedForce(true);
		mHistoryList.setActiveItemChangeListener(this);
		mHistoryList.setActiveItemTouchable(false);
		mHistoryList.setItemClickListener(this);

		addActor(mHistoryList);

		addKeyable(mHistoryList);

		// Built with zero width at poster height; onActiveItemChanged widens it to the active
		// poster, and an empty history sets it back to zero.
		mPosterListDecorator = new PosterListDecorator(null);
		mPosterListDecorator.setDesiredSize(0, HistoryListAdapter.POSTER_HEIGHT);
		mPosterListDecorator.setGravity(Gravity.CENTER);

		addActor(mPosterListDecorator);

		mDetailsText1 = new TextTransitionActor(null);
		mDetailsText1.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mDetailsText1.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_headline));
		mDetailsText1.setSingleLine(true);
		mDetailsText1.setScrollHorizontal(true);
		mDetailsText1.setMargin(0, 0, 0, MARGIN);

		addActor(mDetailsText1);

		mDetailsText2 = new TextTransitionActor(null);
		mDetailsText2.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mDetailsText2.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_headline));
		mDetailsText2.setSingleLine(true);
		mDetailsText2.setScrollHorizontal(true);
		mDetailsText2.setMargin(0, 0, 0, 0);

		addActor(mDetailsText2);

		mSpinner = Spinner.createDefault(Spinner.Style.LARGE, true);
		addActor(mSpinner);
	}

	/**
	 * Maps a header title index to the list position of that group's first entry, adding 1 because
	 * position 0 is the clear-all entry; returns 0 for the all title and -1 otherwise. Example:
	 * today 0..1, yesterday 2..2 and prev 3..4 give titles 0..3, and title 2 maps to position 3.
	 */
	private int getItemIndex(int listIndex) {
		if (listIndex == allTimeIndex) {
			return 0;
		} else if (listIndex == todayTimeIndex) {
			// An empty group yields -1 instead of a position.
			if (todayRightIndex >= todayLeftIndex) {
				return todayLeftIndex + 1;
			}
		} else if (listIndex == yesterdayTimeIndex) {
			if (yesterdayRightIndex >= yesterdayLeftIndex) {
				return yesterdayLeftIndex + 1;
			}
		} else if (listIndex == prevTimeIndex) {
			if (prevRightIndex >= prevLeftIndex) {
				return prevLeftIndex + 1;
			} 
		}
		return -1;
	}

	/**
	 * Inverse of getItemIndex: position 0 maps to the all title, while other positions are shifted
	 * down by one and matched against the today and yesterday ranges, with anything else falling
	 * to prevTimeIndex. With the ranges above, position 3 becomes 2, which lies inside yesterday
	 * 2..2, so the result is title 2.
	 */
	private int getTimeIndex(int itemIndex) {
		if (itemIndex == 0) {
			return allTimeIndex;
		} else {
			itemIndex--;
			if (itemIndex >= todayLeftIndex && itemIndex <= todayRightIndex) {
				return todayTimeIndex;
			} else if (itemIndex >= yesterdayLeftIndex && itemIndex <= yesterdayRightIndex) {
				return yesterdayTimeIndex; 
			} else {
				return prevTimeIndex;
			}
		}
	}

	@Override
	public void onHideView() {
		// Unsubscribing stops cache updates from reaching a hidden screen; the three tags cover
		// every popup this screen opens.
		historyCache.removeObserver(this);
		PopupMessagesController.hideAllTags(REMOVE_MSG_TAG, ERROR_MSG_TAG, EMPTY_MSG_TAG);

		super.onHideView();
	}
	
	@Override
	public void onShowView() {
		super.onShowView();

		// Compared against the cache's last update time; for example, an update 11 minutes ago
		// exceeds the 10-minute delay and forces a reset.
		if (System.currentTimeMillis() - historyCache.getLastUpdateTime() > CACHE_INVALIDATE_DELAY) {
			historyCache.reset();
		}

		// Runs after the reset, so the emptiness check sees the cache as it stands after any
		// reset.
		historyCache.updateIfEmpty();
		historyCache.observeOnGdxThread(this);
	}
	
	@Override
	public void onLayout(int width, int height) {
		Actor.getLayouter(mSpinner).centerIn(this);

		// The list is placed and shifted first, because the item name, header, detail lines and
		// decorator are each positioned relative to an actor laid out before them.
		Actor.getLayouter(mHistoryList)
				.centerVerticalWithMargins(this);

		// shift upward by half the buttons bar height
		mHistoryList.y -= ScreenButtonsBar.HEIGHT / 2;

		Actor.getLayouter(mItemName)
				.centerHorizontalWithMargins(this)
				.aboveWithMargins(mHistoryList);

		Actor.getLayouter(mTimeRangeList)
				.aboveWithMargins(mItemName);

		Actor.getLayouter(mDetailsText1)
				.belowWithMargins(mHistoryList);

		Actor.getLayouter(mDetailsText2)
				.belowWithMargins(mDetailsText1);

		Actor.getLayouter(mPosterListDecorator)
				.alignExternalCenter(mHistoryList);
	}

	@Override
	public void onNext(List<HistoryItem> historyList) {
		mSpinner.setVisibility(Actor.INVISIBLE);
		mStartOfYesterday = TimeHelper.getStartOfYesterday();
		mEndOfYesterday = TimeHelper.getEndOfYesterday();
		// The empty popup and cleared widgets are used only when this is the current screen. An
		// empty list delivered otherwise falls through to the grouping below, which yields only
		// the all title and an active position of 0.
		if (historyList.size() == 0 && isCurrentScreen()) {
			PopupMessagesController.show(PopupMessage.getBuilder()
					.setHeaderText(TextHelper.getUpperCaseString(R.string.history_name_method))
					.setBodyText(TextHelper.getUpperCaseString(R.string.history_empty))
					.setTag(EMPTY_MSG_TAG)
					.setPopupType(PopupMessage.PopupType.SCREEN)
					.hideByClick(false)
					.build());

			mTimeRangeList.setVisibility(Actor.GONE);
			mHistoryList.setAdapter(null);

			mDetailsText1.setText(null, false);
			mDetailsText2.setText(null, false);
			mPosterListDecorator.updateFocusWidth(0);
			return;
		} else {
			PopupMessagesController.hideAllTags(EMPTY_MSG_TAG);
		}

		List<String> titles = new ArrayList<String>();
		// Titles are appended in a fixed order, and each present group records its title position;
		// absent groups keep -1. For example, with no today items but some from yesterday,
		// yesterdayTimeIndex becomes 1.
		allTimeIndex = 0;
		todayTimeIndex = yesterdayTimeIndex = prevTimeIndex = -1;
		titles.add(TIME_RANGE_TITLES.get(allTimeIndex));

		int i;

		todayLeftIndex = todayRightIndex = 0;
		// Grouping expects the list to be newest first. Each loop advances i while items pass its
		// test and stops at the first item that fails, so i carries on as the next group's left
		// bound. Today holds watch times after the end of yesterday.
		for (i = todayLeftIndex; i < historyList.size(); i++) {
			if (historyList.get(i).getWatchTime() > mEndOfYesterday) {
				continue;
			}

			break;
		}

		// i is one past the last today item. For example, two today items stop the loop at i = 2
		// and give todayRightIndex 1, while none gives -1, an empty range.
		todayRightIndex = i - 1;

		// Check to determine the existence of today
		if (todayRightIndex >= todayLeftIndex) {
			todayTimeIndex = titles.size();
			titles.add(TIME_RANGE_TITLES.get(TODAY_INDEX));
		}

		yesterdayLeftIndex = i;
		// Yesterday takes items watched from the start of yesterday onward; the first older item
		// ends the loop.
		for (; i < historyList.size(); i++) {
			if (historyList.get(i).getWatchTime() >= mStartOfYesterday) {
				continue;
			}

			break;
		}

		yesterdayRightIndex = i - 1;

		// Check to determine the existence of yesterday
		if (yesterdayRightIndex >= yesterdayLeftIndex) {
			yesterdayTimeIndex = titles.size();
			titles.add(TIME_RANGE_TITLES.get(YESTERDAY_INDEX));
		}

		prevLeftIndex = i;
		// The loop only moves i to the list size, so every remaining item belongs to the earlier
		// group. For example, a five-item list with prevLeftIndex 3 gives prevRightIndex 4.
		for (; i < historyList.size(); i++) {
			// enumeration exhaustion
		}

		prevRightIndex = i - 1;

		// Check to determine the existence of prev days
		if (prevRightIndex >= prevLeftIndex) {
			prevTimeIndex = titles.size();
			titles.add(TIME_RANGE_TITLES.get(PREV_INDEX));
		}

		mTimeRangeList.updateTitles(titles);
		mTimeRangeList.setVisibility(Actor.VISIBLE);

		mHistoryList.setAdapter(new HistoryListAdapter(historyList));
		mTimeRangeList.setList(mHistoryList);

		// Positions run from 0 to size because of the clear-all entry, so a remembered index past
		// the end is clamped to the last item; for example, 7 with three items becomes 3.
		if (mActiveIndex > historyList.size()) {
			mActiveIndex = historyList.size();
		}

		mHistoryList.setActiveIndex(mActiveIndex);
	}

	@Override
	public void onError(ExceptionWithErrorCode errorException) {
		mSpinner.setVisibility(Actor.INVISIBLE);
		// Hides the spinner so a failed load doesn't leave it running; ERROR_MSG_TAG lets
		// onHideView and a move off position 0 dismiss the popup.
		PopupMessagesController.show(errorException, ERROR_MSG_TAG, 0L, false);
	}

	@Override
	public boolean onItemClickListener(AbsList container, ListAdapter<?> adapter, boolean wasSelected, int index, Actor actor) {
		// Nothing happens unless wasSelected is true; otherwise the method returns false.
		if (wasSelected) {
			if (index == 0) {
				// Position 0 asks for confirmation before clearing. The first detail line is
				// hidden while the prompt is up and shown again on decline, on request error or on
				// success.
				mDetailsText1.setVisibility(Actor.INVISIBLE);

				PopupMessage popupMessage = PopupMessage.getBuilder()
						.setHeaderText(TextHelper.getUpperCaseString(R.string.history_clear_all_hint_header))
						.setBodyText(TextHelper.getUpperCaseString(R.string.history_clear_all_hint_body))
						.setFullScreen(true)
						.setTag(REMOVE_MSG_TAG)
						.setPopupType(PopupMessage.PopupType.SCREEN)
						.setClickListener(new PopupMessage.MessageClickListener() {
							@Override
							public boolean onMessageClick(boolean wasAccepted, PopupMessage message) {
								if (wasAccepted) {
									mSpinner.setVisibility(Actor.VISIBLE);
									// The spinner shows while the reset request runs; neither
									// callback rebuilds the list here.
									HistoryCache.getInstance().resetHistoryList(new RequestResultReceiver() {
										@Override
										public void onRequestError(BaseRequest<?> source, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
											mDetailsText1.setVisibility(Actor.VISIBLE);
											mSpinner.setVisibility(Actor.INVISIBLE);
											PopupMessagesController.show(error, ERROR_MSG_TAG);
										}

										@Override
										public void onRequestFinished(BaseRequest<?> source, String requestId, Object result, long arg1, int arg2) {
											mDetailsText1.setVisibility(Actor.VISIBLE);
											mSpinner.setVisibility(Actor.INVISIBLE);
										}
									});
								} else {
									mDetailsText1.setVisibility(Actor.VISIBLE);
								}
								return true;
							}
						}).build();

				PopupMessagesController.show(popupMessage);
				return true;
			} else {
				// Other positions open a detail screen by content type: programs pass record,
				// channel and item ids; assets pass true and -1L; episodes pass false and the
				// episode id. Any other type falls through and returns false.
				HistoryItem item = (HistoryItem) adapter.getItem(index);

				if (item.getContentType().equals("PROGRAM")) {
					getGlListener().startScreen(GLListener.getScreenFactory().createProgramHistoryScreenIntent(item.getRecordId(), item.getChannelId(), item.getId()));
					return true;
				} else if (item.getContentType().equals("ASSET")) {
					getGlListener().startScreen(GLListener.getScreenFactory().createAssetHistoryScreen(item.getRecordId(), item.getId(), true, -1L));
					return true;
				} else if (item.getContentType().equals("EPISODE")) {
					getGlListener().startScreen(GLListener.getScreenFactory().createAssetHistoryScreen(item.getRecordId(), item.getId(), false, item.getEpisodeId()));
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onActiveItemChanged(AbsList container, ListAdapter<?> adapter, int oldIndex, Actor oldActor, int newIndex, Actor newActor) {
		// Removal and error popups stay while position 0 is active, where the clear prompt
		// belongs, and are dismissed once focus moves onto a history item.
		if (newIndex != 0) {
			PopupMessagesController.hideAllTags(REMOVE_MSG_TAG, ERROR_MSG_TAG);
		}

		// Stored so that onNext can restore this position after the list is rebuilt.
		mActiveIndex = newIndex;
		HistoryItem item = (HistoryItem) adapter.getItem(mActiveIndex);

		mItemName.setText(TextHelper.upperCaseString(item.getName()), true);

		// The first detail line uses the active colour only at position 0, where it holds the
		// clear hint.
		int colorId = (mActiveIndex == 0) ? R.color.active_color : R.color.non_active_color;
		mDetailsText1.setColor(MiscHelper.colorFrom(colorId));

		// Detail lines depend on the type: programs show channel name and date, episodes show
		// episode order and title, ALL shows the clear hint, and every other type, such as assets,
		// blanks both lines.
		if (!item.getContentType().equals("ALL")) {
			if (item.getContentType().equals("PROGRAM")) {
				mDetailsText1.setText(TextHelper.upperCaseString(item.getChannelName()), true);
				mDetailsText2.setText(TextHelper.upperCaseString(HistoryListAdapter.getDateString(item)), true);
			} else if (item.getContentType().equals("EPISODE")) {
				mDetailsText1.setText(TextHelper.upperCaseString(HistoryListAdapter.getEpisodeOrderString(item)), true);
				mDetailsText2.setText(TextHelper.upperCaseString(item.getTitle()), true);
			} else {
				mDetailsText1.setText("", true);
				mDetailsText2.setText("", true);
			}
		} else {
			mDetailsText1.setText(TextHelper.getUpperCaseString(R.string.history_clear), true);
			mDetailsText2.setText("", true);
		}

		// A null actor leaves the decorator at its previous width.
		if (newActor != null) {
			mPosterListDecorator.updateFocusWidth(newActor.getMeasuredWidth());
		}
	}
}
