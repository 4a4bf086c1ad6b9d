package tv.privara.frontstagesdk.near;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.Color;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.epg.Epg;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.PosterView;
import tv.privara.frontstagesdk.widget.PvrButton;
import tv.privara.frontstagesdk.widget.ScreenButtonsBar;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextTransitionActor;
import tv.privara.frontstagesdk.widget.factrories.PosterAdapterFactory;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.decorator.PosterListDecorator;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * One pager page for a single channel: logo, time range titles, a horizontal program list, the
 * selected program's time and name, a timeline and PVR/reminder icons. The spinner replaces all of
 * them while the EPG loads.
 */
public class ChannelView extends LayoutGroup implements AbsList.ItemClickListener, AbsList.ActiveItemChangeListener {
	/**
	 * These five values are positions in TIME_RANGE_TITLES, so their order must match the order of
	 * that list.
	 */
	public static final int YESTERDAY_INDEX = 0;
	public static final int PREVIOUS_INDEX = 1;
	public static final int NOW_INDEX = 2;
	public static final int NEXT_INDEX = 3;
	public static final int TOMORROW_INDEX = 4;
	
	private static final int 
		POSTER_WIDTH = PosterAdapterFactory.PROGRAM_POSTER_WIDTH,
		POSTER_HEIGHT = PosterAdapterFactory.PROGRAM_POSTER_HEIGHT;

	private static final int MARGIN = SizeHelper.getDPScaledDimenSize(MiscHelper.getDefaultMargin());
	
	private static final List<String> TIME_RANGE_TITLES = Arrays.asList(
			TextHelper.getUpperCaseString(R.string.listings_yesterday),
			TextHelper.getUpperCaseString(R.string.tv_prev),
			TextHelper.getUpperCaseString(R.string.tv_now),
			TextHelper.getUpperCaseString(R.string.tv_next),
			TextHelper.getUpperCaseString(R.string.listings_tomorrow));

	/**
	 * Day boundaries are captured when the view is built and again on every rebind.
	 */
	private long startOfTomorrow = TimeHelper.getStartOfTomorrow();
	private long endOfYesterday = TimeHelper.getEndOfYesterday();

	private final GLListener glListener;

	// WIDGETS //
	// loading spinner
	private final Spinner spinner;
	// time range titles above the program list
	private final ListHeader timeRangeList;
	// list of programs in current channel
	private final HorizontalList programList;
	// main decorator for list
	private final PosterListDecorator posterListDecorator;
	// time range of selected program
	private final TextTransitionActor programTime;
	// name of selected program
	private final TextTransitionActor programName;
	// timeline for the program list
	private final NearTimeline nearTimeline;
	// the container of action buttons
	private final LinearGroup iconsGroup;
	// PVR button for the selected program
	private final PvrButton pvrButton;
	// reminder icon for the selected program
	private final ImageActor remindIcon;
	// channel logo
	private final ChannelLogo channelLogoView;

	// CONTENT VARIABLES //
	// Request ID for obtaining of channel epg
	private String mEpgRequestId;
	
	// current channel for list
	private ChannelModel mChannel;
	// epg for current channel
	private Epg mEpg;
	// active program in programs list
	private ProgramModel mSelectedProgram;
	// program from epg containing current time
	private ProgramModel mNowProgram;

	/**
	 * Set by setupNowProgram: the position of mNowProgram in mPrograms, or 0 when there is no now
	 * program.
	 */
	private int mNowProgramIndex;
	// programs from the epg
	private List<ProgramModel> mPrograms = Collections.emptyList();

	public ChannelView(String name, final GLListener glListener) {
		super(name);

		this.glListener = glListener;

		// add widget ChannelLogo 
		channelLogoView = ChannelLogo.createDefault(false);
		channelLogoView.setMargin(0, 0, MARGIN * 2, 0);
		addActor(channelLogoView);

		// add widget ListHeader
		timeRangeList = new ListHeader(null, TIME_RANGE_TITLES, glListener.getKeyboardController());
		timeRangeList.setMargin(0, 0, MARGIN, 0);
		// Translates in both directions, so picking a title scrolls the list and scrolling the
		// list moves the highlighted title.
		timeRangeList.setIndexMapper(new ListHeader.IndexMapper() {
			@Override
			public int toTitleIndex(int listIndex) {
				return getTimeIndexByProgramIndex(listIndex);
			}
			@Override
			public int toListIndex(int titleIndex) {
				return getProgramIndexByTimeIndex(titleIndex);
			}
		});
		addActor(timeRangeList);

		// add widget HorizontalList
		programList = new HorizontalList(null, glListener.getKeyboardController());
		programList.setDesiredSize(Actor.MATCH_PARENT, POSTER_HEIGHT);
		programList.setBackgroundColor(Color.BLACK);
		programList.setActiveItemChangeListener(this);
		programList.setActiveItemTouchable(false);
		programList.setItemClickListener(this);
		programList.setActorRecyclerListener(new AbsList.ActorRecyclerListener() {

			@Override
			public void onActorRecycled(AbsList list, com.badlogic.gdx.scenes.scene2d.Actor actor) {
				((PosterView)actor).recycle();
			}
		});
		// bind time range titles to the program list
		timeRangeList.setList(programList);
		addActor(programList);

		// add background images for list
		posterListDecorator = new PosterListDecorator(null);
		posterListDecorator.setDesiredSize(POSTER_WIDTH, POSTER_HEIGHT);
		addActor(posterListDecorator);

		// add time range of selected program
		programTime = new TextTransitionActor(null);
		programTime.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		programTime.setSingleLine(true);
		programTime.setScrollHorizontal(false);
		programTime.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.default_font_size_small));
		programTime.setMargin(0, 0, 0, MARGIN);
		addActor(programTime);

		// add program name
		programName = new TextTransitionActor(null);
		programName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		programName.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_display_0));
		programName.setSingleLine(true);
		programName.setFontStyle(TextActor.FontStyle.BOLD);
		programName.setScrollHorizontal(true);
		programName.setMargin(0, 0, MARGIN, 0);
		addActor(programName);

		// add widget NearTimeline
		nearTimeline = new NearTimeline(null);
		nearTimeline.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		nearTimeline.setMargin(0, 0, 0, MARGIN);
		addActor(nearTimeline);

		// add container for Control buttons
		iconsGroup = new LinearGroup(null);
		iconsGroup.setBaseLineAligned(true);
		iconsGroup.setDividerSize(MARGIN);
		iconsGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		addActor(iconsGroup);
		// add Icon or Button to start PVR for program
		pvrButton = new PvrButton(null);
		iconsGroup.addActor(pvrButton);
		// add icon with information about reminds
		remindIcon = new ImageActor(null);
		remindIcon.setDesiredSize(PvrButton.PVR_ICON_SIZE, PvrButton.PVR_ICON_SIZE);
		remindIcon.setImageResource(R.drawable.remind_notification_icon);
		MiscHelper.setColorFrom(remindIcon.color, R.color.reminds_icon_tint_color);
		iconsGroup.addActor(remindIcon);

		// add Progress with loading EPG
		spinner = Spinner.createDefault(Spinner.Style.MEDIUM, false);
		addActor(spinner);

		updateIcons(null);
	}

	/**
	 * Maps a header title to a list position. PREVIOUS and NEXT are the neighbours of the now
	 * program; when that neighbour does not exist, the current active index is returned so the
	 * list stays where it is. For example, with the now program at 7 of 10: NEXT gives 8 and
	 * PREVIOUS gives 6; with it at 9, NEXT keeps the active index.
	 */
	private int getProgramIndexByTimeIndex(int timeIndex) {
		final int nowProgramIndex = mPrograms.indexOf(mNowProgram);
		switch (timeIndex) {
			case NOW_INDEX:
				return nowProgramIndex;

			case NEXT_INDEX:
				if (nowProgramIndex + 1 < mPrograms.size()) {
					return nowProgramIndex + 1;
				}
				break;

			case PREVIOUS_INDEX:
				if (nowProgramIndex - 1 >= 0) {
					return nowProgramIndex - 1;
				}
				break;

			case TOMORROW_INDEX:
				return getTomorrowStartIndex();
				
			case YESTERDAY_INDEX:
				return getYesterdayEndIndex();

			default:
				// Any other value is passed through unchanged.
				return timeIndex;
		}

		// no valid program for the index - keep the list's own active index
		return programList.getActiveIndex();
	}
	
	/**
	 * Maps a list position to one of the five titles. Tomorrow is checked before next, and
	 * yesterday before previous, so a program starting tomorrow gets TOMORROW and never NEXT.
	 * Anything not caught falls through to NOW. With no adapter or an empty one, the answer is
	 * always NOW.
	 */
	private int getTimeIndexByProgramIndex(int baseIndex) {
		if (programList.getAdapter() == null || programList.getAdapter().getItemCount() == 0) {
			return NOW_INDEX;
		}

		final ProgramModel program = ((AbstractPosterAdapter<ProgramModel>) programList.getAdapter()).getItem(baseIndex);

		// if now (stored data)
		if (mNowProgram != null) {
			if (program == mNowProgram) {
				return ChannelView.NOW_INDEX;
			}
			if (program.startTime >= startOfTomorrow) {
				return ChannelView.TOMORROW_INDEX;
			}
			// Starting at or after the end of the now program counts as next.
			if (program.startTime >= mNowProgram.endTime) {
				return ChannelView.NEXT_INDEX;
			}
			if (program.startTime <= endOfYesterday) {
				return ChannelView.YESTERDAY_INDEX;
			}
			if (program.startTime <= mNowProgram.startTime) {
				return ChannelView.PREVIOUS_INDEX;
			}
		}
		else {
			// With no now program, the boundaries are measured against the current clock instead.
			if (program.startTime >= startOfTomorrow) {
				return ChannelView.TOMORROW_INDEX;
			}
			if (program.startTime >= System.currentTimeMillis()) {
				return ChannelView.NEXT_INDEX;
			}
			if (program.startTime <= endOfYesterday) {
				return ChannelView.YESTERDAY_INDEX;
			}
			if (program.startTime <= System.currentTimeMillis()) {
				return ChannelView.PREVIOUS_INDEX;
			}			
		}
		return ChannelView.NOW_INDEX;
	}

	/**
	 * Start and end joined with " - ", both formatted by the same TimeHelper formatter.
	 */
	private String getTimeRangeOfProgram(ProgramModel program) {
		DateFormat timeFormat = TimeHelper.getDateFormatter_HHmm();
		return timeFormat.format(new Date(program.startTime)) + " - " +
				timeFormat.format(new Date(program.endTime));
	}

	/**
	 * Needs mEpg to be loaded. If the program is not in mPrograms (-1), the active index is kept
	 * so the list does not jump.
	 */
	private int getTomorrowStartIndex() {
		ProgramModel tomorrowStartProgram = mEpg.getProgramStartAfter(startOfTomorrow);
		final int tomorrowStartIndex = mPrograms.indexOf(tomorrowStartProgram);
		return tomorrowStartIndex == -1 ? programList.getActiveIndex() : tomorrowStartIndex;
	}

	/**
	 * Same rule as getTomorrowStartIndex, for the last program starting before the end of
	 * yesterday.
	 */
	private int getYesterdayEndIndex() {
		ProgramModel yesterdayEndProgram = mEpg.getProgramStartBefore(endOfYesterday);
		final int yesterdayEndIndex = mPrograms.indexOf(yesterdayEndProgram);
		return yesterdayEndIndex == -1 ? programList.getActiveIndex() : yesterdayEndIndex;
	}

	private boolean isProgramsExist() {
		return programList.getAdapter() != null && !programList.getAdapter().isEmpty();
	}

	/**
	 * Shows every content widget and hides the spinner. setNoEpgAvailable hides some of them again
	 * afterwards, so this must run first.
	 */
	private void onEpgLoadingFinished() {
		mEpgRequestId = null;
		// visibility: 1 - visible, 3 - gone
		spinner.setVisibility(Actor.GONE);
		timeRangeList.setVisibility(Actor.VISIBLE);
		programList.setVisibility(Actor.VISIBLE);
		posterListDecorator.setVisibility(Actor.VISIBLE);
		programTime.setVisibility(Actor.VISIBLE);
		programName.setVisibility(Actor.VISIBLE);
		nearTimeline.setVisibility(Actor.VISIBLE);
		iconsGroup.setVisibility(Actor.VISIBLE);
	}
	
	/**
	 * Clears the request id. setChannel assigns the new id only after calling this, otherwise the
	 * id would be wiped.
	 */
	private void onEpgLoadingStarted() {
		mEpgRequestId = null;
		spinner.setVisibility(Actor.VISIBLE);
		timeRangeList.setVisibility(Actor.GONE);
		programList.setVisibility(Actor.GONE);
		posterListDecorator.setVisibility(Actor.GONE);
		programTime.setVisibility(Actor.GONE);
		programName.setVisibility(Actor.GONE);
		nearTimeline.setVisibility(Actor.GONE);
		iconsGroup.setVisibility(Actor.GONE);
	}
	
	/**
	 * The list stays empty but is still bound to the header, which is dimmed and made untouchable.
	 * A click on the list plays the channel if subscribed, or opens the subscription screen
	 * otherwise. The EPG callback removes this listener once programs arrive.
	 */
	private void setNoEpgAvailable() {
		// hide spinner and show lists
		onEpgLoadingFinished();
		// set no epg text
		programName.setText(TextHelper.getUpperCaseString(R.string.no_epg_available), false);
		// bind titles to the list, dimmed and untouchable
		timeRangeList.setList(programList);
		// Half alpha for the dimmed header; the EPG callback sets it back to 1.0.
		timeRangeList.color.a = 0.5F;
		timeRangeList.touchable = false;
		// hide decorator and timeline
		posterListDecorator.setVisibility(Actor.GONE);
		nearTimeline.setVisibility(Actor.GONE);
		
		// play or subscribe to the channel on click
		programList.setActorClickListener(new com.badlogic.gdx.scenes.scene2d.Actor.ActorClickListener() {

			@Override
			public void onActorClicked(com.badlogic.gdx.scenes.scene2d.Actor actor) {
				if (mChannel != null) {
					if (mChannel.isSubscribed()) {
						// start watching
						glListener.getWatchingController().playChannel(mChannel, true);						
					}
					else {
						// call subscribe
						glListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(mChannel));
					}
				}
				else {
					Log.e(Logger.GL, "No channel to start");
				}
			}
		});
	}
	
	/**
	 * A null epg or an empty program list leaves all previous state untouched. Returns true only
	 * when the now program is a different object; only then is the selection reset to it.
	 */
	private boolean setupNowProgram(Epg epg) {
		boolean isNowProgramChanged = false;
		// get list of programs from epg
		if (epg != null) {
			this.mPrograms = MiscHelper.safeRead(epg.getPrograms());
			if (!mPrograms.isEmpty()) {
				// get program containing current time
				final ProgramModel nowProgram = epg.getNowProgram();
				// This is a reference comparison, so a new but equal program object still counts
				// as a change.
				if (nowProgram != mNowProgram) {
					// set new values for now program
					mNowProgram = nowProgram;
					mSelectedProgram = nowProgram;
					isNowProgramChanged = true;
				}
				// set selected range index scrolled to now as default
				mNowProgramIndex = 0;
				if (mNowProgram != null) {
					mNowProgramIndex = mPrograms.indexOf(mNowProgram);
				}
			}
		}
		return isNowProgramChanged;
	}
	
	/**
	 * With no programs the list keeps whatever adapter it already had. The now index is applied to
	 * both the adapter and the list.
	 */
	private void setupPrograms() {
		if (mPrograms.isEmpty()) {
			return;
		}
		AbstractPosterAdapter<ProgramModel> adapter = PosterAdapterFactory.getProgramPosterAdapter(mPrograms);
		adapter.setActiveIndex(mNowProgramIndex);
		adapter.setInBitmap(true);
		programList.setAdapter(adapter);
		programList.setActiveIndex(mNowProgramIndex);
	}
	
	/**
	 * Returns true only when the key is consumed, which happens only for a selected program of
	 * TYPE_NEXT. If not every PVR service is subscribed, the subscription screen opens and the PVR
	 * click is repeated after subscribing. Otherwise the PVR click runs right away.
	 */
	private boolean startRecordOrderScreen() {
		if (isProgramsExist() && mSelectedProgram != null) {
			if (mSelectedProgram.getType() == ProgramModel.TYPE_NEXT) {
				if (!ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
					glListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(mChannel, mSelectedProgram, true, false, new ChannelSubscriptionScreen.SubscriptionListener() {

						@Override
						public void onSubscribed() {
							// subscription done, repeat the PVR button click
							pvrButton.getActorClickListener().onActorClicked(pvrButton);
						}
					}));
				}
				else {
					pvrButton.getActorClickListener().onActorClicked(pvrButton);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null program hides both icons. The reminder shows only for a TYPE_NEXT program that is a
	 * favorite in the future.
	 */
	private void updateIcons(ProgramModel program) {
		if (program != null) {
			pvrButton.setVisibility(PvrButton.updateButton(pvrButton, glListener, mChannel, program) ? Actor.VISIBLE : Actor.INVISIBLE);
			
			remindIcon.setVisibility(program.isFavoriteInFuture() && program.getType() == ProgramModel.TYPE_NEXT ? Actor.VISIBLE : Actor.INVISIBLE);
		}
		else {
			pvrButton.setVisibility(Actor.INVISIBLE);
			remindIcon.setVisibility(Actor.INVISIBLE);
		}
	}

	@Override
	public boolean keyDown(int keycode, int event) {
		if (GdxHelper.keyDown(programList, keycode, event)) {
			return true;
		}
		return super.keyDown(keycode, event);
	}
	
	@Override
	public boolean keyUp(int keycode) {
		// The PVR key shortcut is tried before the list gets the key.
		if (AndroidKeys.isRecordKey(keycode) && GdxHelper.isKeyable(pvrButton)) {
			if (startRecordOrderScreen()) {
				return true;
			}
		}
		if (GdxHelper.keyUp(programList, keycode)) {
			return true;
		}
		return super.keyUp(keycode);
	}

	/**
	 * newIndex is used directly on mPrograms, because the adapter is built from that same list in
	 * setupPrograms.
	 */
	@Override
	public void onActiveItemChanged(AbsList list, ListAdapter<?> adapter, int oldIndex, com.badlogic.gdx.scenes.scene2d.Actor oldActor, int newIndex, com.badlogic.gdx.scenes.scene2d.Actor newActor) {
		// show time range and name of the selected program
		final ProgramModel program = mPrograms.get(newIndex);
		mSelectedProgram = program;
		programTime.setText(getTimeRangeOfProgram(program), true);
		programName.setText(program.getName(), true);
		// make icon change for current program
		updateIcons(program);
	}
	
	@Override
	protected void onAttachedToStage() {
		super.onAttachedToStage();
		// make icon change for selected program
		updateIcons(mSelectedProgram);
	}

	@Override
	public boolean onItemClickListener(AbsList list, ListAdapter<?> adapter, boolean active, int index, com.badlogic.gdx.scenes.scene2d.Actor actor) {
		// Only a click on the already active item in the program list opens that program. Always
		// returns false.
		if (isProgramsExist() && list == programList && active) {
			final ProgramModel program = mPrograms.get(index);
			ProgramModel.handleProgramClick(glListener, program);
		}
		return false;
	}

	@Override
	public void onLayout(int width, int height) {
		getLayouter(spinner)
			.centerIn(this);

		getLayouter(programList)
			.centerVerticalWithMargins(this);

		getLayouter(programName)
			.centerHorizontalWithMargins(this)
			.aboveWithMargins(programList);

		getLayouter(timeRangeList)
			.aboveWithMargins(programName);

		// y grows upward. The header may not rise above the height minus the larger of the button
		// bar and the logo plus its bottom margin. Example: height 720, bar 80, logo 60 with
		// margin 20 gives a limit of 640; a header top at 660 moves the list, name and header down
		// by 20.
		int headerSeparatorTopY = height - Math.max(ScreenButtonsBar.HEIGHT, channelLogoView.getMeasuredHeight() + channelLogoView.getBottomMargin());

		if (timeRangeList.getTop() > headerSeparatorTopY) {
			float offset = timeRangeList.getTop() - headerSeparatorTopY;
			programList.y -= offset;
			programName.y -= offset;
			timeRangeList.y -= offset;
		}

		getLayouter(channelLogoView)
			.centerHorizontalWithMargins(this)
			.aboveWithMargins(timeRangeList);

		// Lowers the logo by the part of the header outside ListHeader.VISIBLE_HEIGHT. It drops
		// another half margin if it still reaches within half a margin of the top.
		channelLogoView.y -= (float) (timeRangeList.getMeasuredHeight() - ListHeader.VISIBLE_HEIGHT);
		if (channelLogoView.getTop() > height - (MARGIN/2)) {
			channelLogoView.y -= (float) (MARGIN/2);
		}

		getLayouter(programTime)
			.centerHorizontalWithMargins(this)
			.belowWithMargins(programList);

		getLayouter(nearTimeline)
			.belowWithMargins(programTime);

		// Room needed below the timeline is the icons' height plus two margins. Any shortfall
		// raises the timeline by that amount: needing 100 at y 90 gives a diff of 10
		// and a new y of 100.
		int nearTimelineAvailableHeight = iconsGroup.getMeasuredHeight() + MARGIN * 2;
		if (nearTimeline.y < nearTimelineAvailableHeight) {
			final float diff = nearTimelineAvailableHeight - nearTimeline.y;
			nearTimeline.y = nearTimeline.y + diff;
		}
		
		getLayouter(iconsGroup)
			.centerHorizontalWithMargins(this);
			
		// Centres the icons between the bottom edge and the timeline: a timeline bottom of 140 and
		// an icon height of 40 give y 50.
		iconsGroup.y = (nearTimeline.getBottom() - iconsGroup.getMeasuredHeight()) / 2;
		
		getLayouter(posterListDecorator)
			.alignExternalCenter(programList);

		// adjust title position
		if (mNowProgram == null) {
			getLayouter(programName)
				.alignExternalCenter(programList);				
		}
	}

	/**
	 * channel must not be null, since it is dereferenced directly. The NO_EPG state skips the
	 * request entirely.
	 */
	public void setChannel(ChannelModel channel) {
		mChannel = channel;
		channelLogoView.setChannel(mChannel);
		channelLogoView.setCustomImageResource(R.drawable.favorite_icon);
		channelLogoView.setCustomImageVisible(channel.isFavorite());

		final EpgCache epgCache = EpgCache.getInstance();
		final EpgCache.EpgState epgState = epgCache.getEpgState(mChannel.id);
		if (epgState == EpgCache.EpgState.NO_EPG) {
			setNoEpgAvailable();
		} 
		else {
			// show spinner and hide content
			onEpgLoadingStarted();

			// request epg with callback
			mEpgRequestId = epgCache.getEpgForChannelId(mChannel.id, new EpgCache.EpgCallback<Epg>() {
				@Override
				public void onReceive(long channelId, EpgCache.EpgPart epgPart, Epg loadedEpg) {
					// hide spinner and show timeline instead
					onEpgLoadingFinished();

					mEpg = loadedEpg;
					setupNowProgram(loadedEpg);

					// The program list is filled only when the EPG yields a now program; otherwise
					// the no-EPG state is shown.
					if (mNowProgram != null) {
						setupPrograms();
						
						if (isProgramsExist() && mNowProgram != null) {
							// content is settled, show timeline and text
							posterListDecorator.setVisibility(Actor.VISIBLE);

							// change list settings for working
							programList.setActorClickListener(null);
							programTime.setText(getTimeRangeOfProgram(mNowProgram), false);
							programName.setText(mNowProgram.getName(), false);
							nearTimeline.setProgramsList(programList);
							updateIcons(mNowProgram);

							// change timeline settings for working
							timeRangeList.setList(programList);
							timeRangeList.color.a = 1.0F;
							timeRangeList.touchable = true;
						}
					} 
					else {
						setNoEpgAvailable();
					}
				}

				@Override
				public void onError(long channelId, ExceptionWithErrorCode e) {
					Log.e(Logger.GL, "Epg cannot be retrieved for channelId:", channelId);
					setNoEpgAvailable();
				}
			});
		}
	}

	/**
	 * Releases the logo and list actors, cancels the pending EPG request and forgets its id.
	 */
	void recycle() {
		channelLogoView.recycle();
		programList.recycleAll();
		RequestManager.cancelRequestsByIds(mEpgRequestId);
		mEpgRequestId = null;
	}

	/**
	 * Reuses this view for another channel. A full setChannel runs when the channel differs from
	 * the currently held mChannel or this view has no EPG loaded. Otherwise only the logo
	 * changes and the list is laid out again.
	 */
	void update(ChannelModel channel) {
		// release all resources used by view
		recycle();
		startOfTomorrow = TimeHelper.getStartOfTomorrow();
		endOfYesterday = TimeHelper.getEndOfYesterday();

		final EpgCache epgCache = EpgCache.getInstance();
		final EpgCache.EpgState epgState = epgCache.getEpgState(mChannel.id);

		// check if we should refresh instance or we can reuse it
		if (channel.id != mChannel.id || mEpg == null || epgState == EpgCache.EpgState.HAS_EPG && mEpg == null) {
			setChannel(channel);
		}
		else {
			channelLogoView.setChannel(channel);
			programList.requestLayout();
		}
    }
}
