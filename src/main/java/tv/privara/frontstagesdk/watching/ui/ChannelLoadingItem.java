/*
 * Builds the card shown for a channel while it loads: name, type, logo with a favorite marker, a
 * non-seekable timeline, duration, two spinners and the current category label. Callers store the
 * channel and content with setContent. setLoading then applies the logo and the large spinner, and
 * updateProgramInfo fills the program fields from the now-EPG or, for the current channel, from
 * the playing content. Once a progress value has been set, act advances the timeline about once a
 * second, and onLayout stacks the views around the name.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.epg.NowEpg;
import tv.privara.frontstagesdk.channel.management.CurrentCategoryHelper;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.MediaItemModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractTvContent;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class ChannelLoadingItem extends LayoutGroup {

	/**
	 * Seconds of accumulated act() delta that must pass between timeline advances.
	 */
	private static final float ACT_TIME_LIMIT = 1.0f;
	/**
	 * Sentinel for firstProgressSetTime meaning no progress has been set yet, so act() leaves the
	 * timeline untouched.
	 */
	private static final int NO_SET_PROGRESS = -1;
	
	private static final int TIMELINE_MARGIN = MiscHelper.getPixelDimen(R.dimen.watching_timeline_margin);

	private ChannelModel channel;
	private AbstractTvContent content;
	private boolean isCurrent;
	/**
	 * Wall-clock millis of the last setTimelineProgress call; act() measures the next advance from
	 * this value.
	 */
	private long firstProgressSetTime = NO_SET_PROGRESS;
	private float actTime = 0;

	private final TextActor nameView;
	private final Spinner epgSpinnerView;
	private final ChannelLogo channelLogoView;
	private final TextActor typeView;
	private final TimeLine timelineView;
	private final TextActor durationView;
	private final Spinner spinnerView;
	private final TextActor categoryView;

	public ChannelLoadingItem(String name) {
		super(name);
		setLayoutWithGravity(true);
		
		nameView = new TextActor(null);
		nameView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		nameView.setFontStyle(TextActor.FontStyle.BOLD);
		nameView.setSingleLine(true);
		nameView.setScrollHorizontal(true);
		nameView.setAlignment(BitmapFont.HAlignment.CENTER);
		nameView.setGravity(Gravity.CENTER);
		nameView.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.watching_content_name_font_size));
		addActor(nameView);
		
		epgSpinnerView = Spinner.createDefault(Spinner.Style.SMALL, true);
		epgSpinnerView.setGravity(Gravity.CENTER_HORIZONTAL);
		addActor(epgSpinnerView);
		
		typeView = new TextActor(null);
		typeView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		typeView.setSingleLine(true);
		typeView.setAlignment(BitmapFont.HAlignment.CENTER);
		typeView.setGravity(Gravity.CENTER_HORIZONTAL);
		addActor(typeView);
		
		channelLogoView = ChannelLogo.createDefault(true);
		channelLogoView.setGravity(Gravity.CENTER_HORIZONTAL);
		channelLogoView.setCustomImageResource(R.drawable.favorite_icon);
		addActor(channelLogoView);
		
		timelineView = new TimeLine(null);
		timelineView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		timelineView.setMargin(TIMELINE_MARGIN, TIMELINE_MARGIN, 0, 0);
		timelineView.setGravity(Gravity.CENTER_HORIZONTAL);
		timelineView.setSeekable(false);
		timelineView.setThumbVisible(false);
		addActor(timelineView);

		durationView = new TextActor(null);
		durationView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		durationView.setSingleLine(true);
		durationView.setAlignment(BitmapFont.HAlignment.CENTER);
		durationView.setGravity(Gravity.CENTER_HORIZONTAL);
		addActor(durationView);
		
		spinnerView = Spinner.createDefault(Spinner.Style.LARGE, true);
		spinnerView.setGravity(Gravity.CENTER_HORIZONTAL);
		addActor(spinnerView);

		// determine current category
		categoryView = new TextActor(null);
		categoryView.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		categoryView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		categoryView.setMargin(0, 0, 0, MiscHelper.getDefaultMargin() * 4);
		// The label is computed only here at construction. With no current category it shows the
		// category word, a colon and the all-channels string, all upper-cased.
		MediaItemModel currentCategory = CurrentCategoryHelper.getInstance().getCurrent();
		categoryView.setText((TextHelper.getString(R.string.category) + ": " + 
				(currentCategory != null ? currentCategory.name : TextHelper.getString(R.string.all_channels))).toUpperCase());
		addActor(categoryView);
	}

	private void setProgramInfo(NowEpg epg) {
		// For the current channel, the program and type come from the playing content. For any
		// other channel, the program is looked up in the EPG by channel id and treated as
		// ProgramNow.
		ProgramModel program = isCurrent ? content.getProgram() : epg.getProgram(channel.id);
		VideoType currentVideoType = isCurrent ? content.getVideoType() : VideoType.ProgramNow;
		if (program == null) {
			nameView.setVisibility(Actor.GONE);
			timelineView.setVisibility(Actor.INVISIBLE);
			durationView.setVisibility(Actor.INVISIBLE);
		} 
		else {
			nameView.setText(program.getName());
			durationView.setText(program.getFormattedDuration());
			long position;
			// Non-live current content drives the timeline from the player's own duration and
			// position. Otherwise position is the wall time since the program started, so a
			// program that began 15 minutes ago gives 900000 ms.
			if (isCurrent && !VideoType.isLive(currentVideoType)) {
				timelineView.setDuration(content.getDuration());
				position = content.getPosition();
			} 
			else {
				timelineView.setDuration(program.getDuration());
				position = System.currentTimeMillis() - program.startTime;
			}
			setTimelineProgress(position);
			
			typeView.setText(currentVideoType.getPvrDescriptionName());
			// updateProgramInfo hides typeView before calling here, so it reappears only for types
			// other than ProgramNow.
			typeView.setVisibility(currentVideoType == VideoType.ProgramNow ? Actor.GONE : Actor.VISIBLE);
		}
	}

	private void setTimelineProgress(float currentPosition) {
		// Resets the reference time so the next act() tick adds only the time elapsed since this
		// set.
		firstProgressSetTime = System.currentTimeMillis();
		timelineView.setProgress(currentPosition);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		actTime += delta;
		// actTime goes back to zero rather than being reduced by the limit. The advance itself
		// uses wall-clock time, so a set at 10000 ms and a tick at 11020 ms adds 1020 to the
		// progress.
		if (actTime >= ACT_TIME_LIMIT) {
			actTime = 0;
			if (firstProgressSetTime != NO_SET_PROGRESS) {
				float progressUpdate = System.currentTimeMillis() - firstProgressSetTime;
				setTimelineProgress(timelineView.getProgress() + progressUpdate);
			}
		}
	}

	@Override
	public void onLayout(int windowWidth, int windowHeight) {
		super.onLayout(windowWidth, windowHeight);
		
		Actor.getLayouter(epgSpinnerView).alignExternalCenter(nameView);
		Actor.getLayouter(typeView).aboveWithMargins(nameView);
		Actor.getLayouter(channelLogoView).aboveWithMargins(typeView);
		Actor.getLayouter(timelineView).belowWithMargins(nameView);
		Actor.getLayouter(durationView).belowWithMargins(timelineView);
		// The large spinner sits below the duration when that is visible, and below the name
		// otherwise.
		Actor.getLayouter(spinnerView).belowWithMargins(durationView.isVisible() ? durationView : nameView);
	}
	
	public void recycle() {
		channelLogoView.recycle();
	}

	/**
	 * Only stores the fields; nothing is redrawn until setLoading or updateProgramInfo is called.
	 */
	public void setContent(ChannelModel channel, AbstractTvContent content, boolean isCurrent) {
		this.channel = channel; 
		this.content = content;
		this.isCurrent = isCurrent;
	}

	public void setLoading(boolean isLoading) {
		spinnerView.setVisibility(isLoading ? Actor.VISIBLE : Actor.GONE);
		// The logo and favorite marker are refreshed only once a channel has been stored through
		// setContent.
		if (channel != null) {
			channelLogoView.setChannel(channel);
			channelLogoView.setCustomImageVisible(channel.isFavorite());
		}
	}
	
	public void updateProgramInfo(NowEpg epg) {
		typeView.setVisibility(Actor.GONE);
		// A null EPG means program data is not available yet: only the small EPG spinner shows,
		// and the program fields are hidden.
		epgSpinnerView.setVisibility(epg == null ? Actor.VISIBLE : Actor.GONE);
		nameView.setVisibility(epg != null ? Actor.VISIBLE : Actor.GONE);
		timelineView.setVisibility(epg != null ? Actor.VISIBLE : Actor.GONE);
		durationView.setVisibility(epg != null ? Actor.VISIBLE : Actor.GONE);
		if (epg != null)
			setProgramInfo(epg);
	}
}
