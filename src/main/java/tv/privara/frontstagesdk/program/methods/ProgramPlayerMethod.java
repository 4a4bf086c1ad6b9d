/*
 * Player tab for whatever the current content is playing. It reads the channel, program and video
 * type from the current content, then sets the title, duration, header, live and forward buttons,
 * follow-me button and an optional start-over icon. The same three steps run again on each
 * content-changed message while the tab is shown, and on every playback start. Whether the video
 * type is live decides which controls are shown.
 */
package tv.privara.frontstagesdk.program.methods;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.tabs.AbstractPlayerTab;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.PvrChecker;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.ImageButton;
import tv.privara.frontstagesdk.widget.TextActor;

public class ProgramPlayerMethod extends AbstractPlayerTab {
	private ProgramModel mProgram;
	private ChannelModel mChannel;
	private VideoType mVideoType;

	public ProgramPlayerMethod(GLListener glListener, int methodType) {
		super(glListener, methodType);

		setupContent();
		setupUI();
		setupAdditionalUI();
		setupStopMessage(TextHelper.getUpperCaseString(R.string.pvr_stop_playback), TextHelper.getUpperCaseString(R.string.ok));

		// Runs the first act pass once the UI and icons exist.
		onInternalAct();
	}

	private void setupAdditionalUI() {
		// Existing icons are cleared first so repeated calls from updateDynamicUI do not stack
		// start-over buttons, nor keep one for content that no longer offers it.
		clearIcons();
		// The start-over icon appears only for live video on a channel and program where PVR is
		// currently enabled.
		if (PvrChecker.isPvrEnabledInRealTime(mChannel, mProgram)
		&& VideoType.isLive(mVideoType)) {
			ImageButton startOverBtn = new ImageButton(null);
			startOverBtn.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
			startOverBtn.setImageResource(R.drawable.so_btn);
			MiscHelper.setColorFrom(startOverBtn.color, R.color.pvr_buttons_tint_color);
			startOverBtn.setActorClickListener(new Actor.ActorClickListener() {
					@Override
					public void onActorClicked(Actor actor) {
						startOver();
					}
				});
			addIcon(startOverBtn);
		}
	}

	private void setupContent() {
		CurrentContent content = getCurrentContent();
		mVideoType = content.getCurrentVideoType();
		mChannel = content.getChannel();
		mProgram = content.getProgram();
	}

	private void setupUI() {
		// Turns on the timeline's limit drawing through setDrawLimitLime.
		mTimeLine.setDrawLimitLime(true);

		// During live playback the stop-live button is hidden and forward seeking is disabled.
		// Otherwise the button is shown and forward is enabled.
		boolean isLive = VideoType.isLive(mVideoType);
		
		// stop live group
		mStopLiveButton.setText(R.string.live_button);
		setStopLiveButtonVisibility(!isLive);
		setForwardButtonEnabled(!isLive);

		// program info
		mTitle.setFontStyle(TextActor.FontStyle.BOLD);
		setTitleString(mProgram.getName());
		setDurationString(mProgram.getFormattedDuration());
		setHeaderString(mVideoType.getPvrDescriptionName());

		updateFollowMe();		
	}

	private void startOver() {
		// Resets the timeline before seeking, so the bar shows position 0 straight away.
		mTimeLine.setProgress(0);
		seekVideoTo(0);
	}

	/**
	 * Re-read on each content change (MESSAGE_CONTENT_CHANGED) and playback start, so titles and buttons follow
	 * channel or program switches.
	 */
	private void updateDynamicUI() {
		setupContent();
		setupUI();
		setupAdditionalUI();
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case GLListener.MESSAGE_CONTENT_CHANGED:
			updateDynamicUI();
			break;
		}
	}

	@Override
	protected void onPlaybackStarted() {
		super.onPlaybackStarted();
		updateDynamicUI();
	}

	@Override
	public void onTabHide() {
		super.onTabHide();
		// The subscription matches onTabShown, so content updates arrive only while the tab is
		// visible.
		unsubscribe(GLListener.MESSAGE_CONTENT_CHANGED);
	}
	
	@Override
	public void onTabShown() {
		super.onTabShown();
		subscribe(GLListener.MESSAGE_CONTENT_CHANGED);
	}

	@Override
	protected void updateFollowMe() {
		// Follow-me is hidden for non-live video. For live video the base class decides.
		if (!VideoType.isLive(mVideoType)) {
			mFollowMeButton.setVisibility(Actor.INVISIBLE);
		} else {
			super.updateFollowMe();
		}
	}
}
