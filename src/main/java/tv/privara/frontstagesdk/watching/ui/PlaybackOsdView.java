/*
 * Draws the on-screen playback controls over video: a timeline with a position label, header,
 * title, duration, an icon row, play/pause, rewind and forward buttons, and a thumbnail preview,
 * all placed relative to the timeline. Every 0.45 s, act pushes the content's duration, seek
 * window and position into the timeline, except while the user drags or a seek is pending. Drags,
 * button holds and keys only move the timeline locally. A delayed commitSeekTask then issues the
 * real seek, and seekCount with seekWaitingTask keep refresh off until the player calls onSeekDone
 * or a timeout fires. Subscribed messages bring playback state, prepare and preview bitmaps, and
 * subclasses choose which parts are visible and what text they show.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageHandler;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.ImageButton;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.VideoPreView;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public abstract class PlaybackOsdView extends LayoutGroup implements MessageHandler, CurrentContent.SeekListener {

    /**
     * Timeout that setSeekWaiting arms for seekWaitingTask: if no seek callback arrives within 32
     * s, the pending count is forced to zero and timeline refresh resumes.
     */
    private static final long SEEK_COMPLETE_DELAY = 32_000; // ms
    private static final long COMMIT_SEEK_TOUCH_DELAY = 700; // ms, delay before committing a seek after the timeline touch ends
    private static final long COMMIT_SEEK_KEYBOARD_DELAY = 3_500; // ms, delay before committing a seek after a key or button release
    /**
     * Divisor that turns how long a seek button is held into a repeat count. For example, holding
     * 2900 ms gives 2900 / 1400 = 2, which handleImageActorTouchEvent then scales by 4.5 to 9.
     */
    private static final long AVERAGE_TAP_DURATION = 1_400; // ms
    /**
     * Floor used by updateSeekPos: any step smaller than this in magnitude is raised to ±10000
     * with its sign kept.
     */
    private static final long MIN_SEEK_STEP = 10_000; // ms, 10 seconds

    private static final int CONTROL_BUTTON_HEIGHT = SizeHelper.getDPScaledDimen(R.dimen.player_tab_control_button_height);
    private static final int CONTROL_BUTTON_WIDTH = SizeHelper.getDPScaledDimen(R.dimen.player_tab_control_button_width);
    private static final int CORNER_BUTTON_HEIGHT = MiscHelper.getPixelDimen(R.dimen.player_corner_button_height);
    private static final int CORNER_MARGIN = MiscHelper.getPixelDimen(R.dimen.player_corner_buttons_margin);

    /**
     * act adds up frame deltas and runs onInternalAct once they reach this many seconds, so the
     * timeline refreshes about twice a second rather than every frame.
     */
    private static final float ACT_TIME_LIMIT = 0.45f; // sec
    private static final float ANIM_DURATION = 0.3f; // sec
    private static final int VIDEO_PREVIEW_HEIGHT = MiscHelper.getPixelDimen(R.dimen.playback_video_preview_height);

    /**
     * Captured once in the constructor and never replaced. isCurrentContentLive checks that it
     * still equals the controller's current content before reporting live.
     */
    private final CurrentContent content;
    protected final GLListener glListener;

    /**
     * Layouter whose fluent methods return its own type, so onLayout can chain belowWithMargins
     * and alignWithThumbX.
     */
    private static final class VideoPreviewLayouter extends Actor.Layouter {
        private final Actor videoPreview;

        public VideoPreviewLayouter(Actor videoPreview) {
            super(videoPreview);
            this.videoPreview = videoPreview;
        }

        public VideoPreviewLayouter alignWithThumbX(TimeLine timeLine) {
            alignWithThumbX(videoPreview, timeLine);
            return this;
        }

        @Override
        public VideoPreviewLayouter belowWithMargins(Actor other) {
            super.belowWithMargins(other);
            return this;
        }

        // centers the preview over the timeline thumb, clamped to the timeline bounds
        public static void alignWithThumbX(Actor videoPreview, TimeLine timeLine) {
            float x;
            int timeLineLeft = (int) (timeLine.getThumbCenterX() - videoPreview.getMeasuredWidth() * 0.5f);

            // Example with timeline left 100, right 900 and preview width 200. Thumb at 150 gives
            // 50, which is left of 100, so x = 100. Thumb at 500 gives 400, and 900 >= 600, so x =
            // 400. Thumb at 850 gives 750, 900 >= 950 fails, so x = 900 - 200 = 700.
            if (timeLine.getLeft() > timeLineLeft) {
                x = timeLine.getLeft();
            } else if (timeLine.getRight() >= videoPreview.getMeasuredWidth() + timeLineLeft) {
                x = timeLineLeft;
            } else {
                x = timeLine.getRight() - videoPreview.getMeasuredWidth();
            }
            videoPreview.x = x;
        }
    }
    /**
     * Holds the three transport buttons. Its own onLayout puts rewind and forward level with the
     * bottom of play/pause, on its left and right.
     */
    private final LayoutGroup controlsContainer;
    private final LinearGroup iconsContainer;

    public final CurrentContent getCurrentContent() {
        return content;
    }

    protected final ImageButton playPauseButton;
    protected final ImageButton rewindButton;
    protected final ImageButton forwardButton;

    protected final TimeLine timeLine;
    protected final VideoPreView videoPreview;

    protected final TextActor header;
    protected final TextActor title;
    protected final TextActor timeLinePos;
    protected final TextActor durationActor;

    /**
     * At most one of these fades is set at a time: each branch of setTimelinePosVisibility removes
     * the other before starting. A field is nulled when its fade completes or is removed.
     */
    private com.badlogic.gdx.scenes.scene2d.actions.FadeOut timelinePosFadeOut;
    private com.badlogic.gdx.scenes.scene2d.actions.FadeIn timelinePosFadeIn;
    private VideoScalingMode videoScalingMode = VideoScalingMode.ASPECT_FILL;
    /**
     * False while the thumb is being dragged, while a commit is scheduled, or while a seek is in
     * flight. onInternalAct then leaves the timeline showing the user's target instead of the
     * player position. Only onSeekDone sets it back to true, once no seeks remain pending.
     */
    private boolean enableTimeLineUpdate = true;
    /**
     * Toggled locally on a tap or OK key. It is re-read from content.isPlaying whenever
     * updatePlayPause(true) finds playback started.
     */
    private boolean isPlaybackModePlay = true;
    private boolean isPlayPauseButtonPressed;
    /**
     * Seconds gathered since the last onInternalAct. Reset to 0 rather than reduced, so any
     * overshoot past the limit is dropped.
     */
    private float actTime;

    /**
     * Timeout fallback armed by setSeekWaiting. Zeroing seekCount before onSeekDone makes the
     * decrement land at -1, which is clamped to 0, so refresh resumes even when several seeks were
     * outstanding.
     */
    private final Runnable seekWaitingTask = new Runnable() {
        @Override
        public void run() {
            Log.w(Logger.GL, "Seek callback from player was not called, seek waiting reset");
            seekCount = 0;
            onSeekDone();
        }
    };
    private int seekCount;

    /**
     * Scheduled 700 ms after a timeline release or 3500 ms after a button or key release. Callers
     * remove any pending copy first, so only the last release commits. If the track is touched
     * again before it runs, it does nothing, and the next release schedules it again. It seeks to
     * the timeline progress truncated to int.
     */
    private final Runnable commitSeekTask = new Runnable() {
        @Override
        public void run() {
            if (!timeLine.isTrackTouched()) {
                videoPreview.setBitmap(null);
                videoPreview.setVisibility(Actor.GONE);
                seekVideoTo((int) timeLine.getProgress());
            }
        }
    };

    /**
     * Reusable holder that logging calls fill through set(...), in handleImageActorTouchEvent and
     * handleVideoPreview.
     */
    private final MutIntegral.Long logLongValue = new MutIntegral.Long();
    private final MutIntegral.Long spareLong = new MutIntegral.Long();
    private final MutIntegral.Float spareFloat = new MutIntegral.Float();
    private final MutIntegral.Float logAspectRatio = new MutIntegral.Float();

    /**
     * width is the parent width, used only to size the timeline. Children are created and added
     * first. Message subscription, the first play/pause and timeline sync, and the optional first
     * preview request come last, after every field is assigned.
     */
    public PlaybackOsdView(GLListener glListener, int width) {
        super(null);
        this.glListener = glListener;
        content = this.glListener.getCurrentContent();

        setInterceptable(true);
        setLayoutWithGravity(true);
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

        // == Controls container
        controlsContainer = new LayoutGroup(null) {
            @Override
            public void onLayout(int width, int height) {
                super.onLayout(width, height);

                Actor.getLayouter(rewindButton)
                        .alignExternalBottom(playPauseButton)
                        .toLeftOf(playPauseButton);
                Actor.getLayouter(forwardButton)
                        .alignExternalBottom(playPauseButton)
                        .toRightOf(playPauseButton);
            }
        };
        controlsContainer.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        controlsContainer.setLayoutWithGravity(true);
        controlsContainer.setMargin(0, 0, 0, CORNER_BUTTON_HEIGHT / 2);
        addActor(controlsContainer);

        // == Timeline
        timeLine = new TimeLine(null);
        // The timeline takes three quarters of the given width; for example, 1920 gives 1440.
        timeLine.setDesiredSize((int) (width * 0.75f), Actor.WRAP_CONTENT);
        timeLine.setGravity(Gravity.CENTER);
        timeLine.setMargin(0, 0, MiscHelper.getPixelDimen(R.dimen.player_tab_timeline_bottom_margin), 0);
        timeLine.setThumbVisible(true);
        timeLine.setChangeListener(new TimeLine.TimeLineChangeListener() {
            @Override
            public void onProgressChanges(TimeLine timeLine, float newProgress, boolean byUser) {
                handleProgressChanged(timeLine, newProgress, byUser);
            }

            @Override
            public void onTrackingTouchChanged(TimeLine timeLine, boolean isTrackingTouch) {
                handleTrackingTouchChanged(timeLine, isTrackingTouch);
            }
        });
        addActor(timeLine);

        // == Header
        header = new TextActor(null);
        header.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setMargin(0, 0, 0, 0);
        header.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.player_tab_duration_font_size));
        header.setText("");
        addActor(header);

        // == Title
        title = new TextActor(null);
        title.setFontStyle(TextActor.FontStyle.BOLD);
        title.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setMargin(0, 0, 0, 0);
        title.setAlignment(BitmapFont.HAlignment.CENTER);
        title.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.player_tab_title_font_size));
        title.setSingleLine(true);
        title.setScrollHorizontal(true);
        title.setText("");
        addActor(title);

        // == Thumb pos
        timeLinePos = new TextActor(null);
        // 0x0 marks the label as hidden. setTimelinePosVisibility treats WRAP_CONTENT as shown and
        // 0x0 as hidden.
        timeLinePos.setDesiredSize(0, 0);
        timeLinePos.setGravity(Gravity.CENTER_HORIZONTAL);
        timeLinePos.setMargin(0, 0, 0, 0);
        timeLinePos.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.vod_player_tab_progress_font_size));
        timeLinePos.setText("");
        addActor(timeLinePos);

        // == Duration
        durationActor = new TextActor(null);
        durationActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        durationActor.setGravity(Gravity.CENTER_HORIZONTAL);
        durationActor.setMargin(0, 0, 0, 0);
        durationActor.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.player_tab_duration_font_size));
        durationActor.setText("00:00");
        addActor(durationActor);

        // == Icons container
        iconsContainer = new LinearGroup(null);
        iconsContainer.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        iconsContainer.setOrientation(LinearGroup.HORIZONTAL);
        iconsContainer.setBaseLineAligned(true);
        iconsContainer.setDividerSize(MiscHelper.getDefaultMargin());
        iconsContainer.setMargin(0, 0, 0, 0);
        addActor(iconsContainer);

        // == Play/Pause button
        playPauseButton = new ImageButton(null);
        playPauseButton.setDesiredSize(CONTROL_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        playPauseButton.setGravity(Gravity.CENTER_HORIZONTAL);
        // Bottom margin of half a corner button plus the corner margin, which leaves room under
        // the transport row.
        playPauseButton.setMargin(0, 0, CORNER_BUTTON_HEIGHT / 2 + CORNER_MARGIN, 0);
        playPauseButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        playPauseButton.setTouchListener(new ImageActor.TouchListener() {
            @Override
            public void onImageActorTouchEvent(TouchEvent touchEvent) {
                handleImageActorTouchEvent(playPauseButton, touchEvent);
            }
        });
        controlsContainer.addActor(playPauseButton);

        // == Rewind button
        rewindButton = new ImageButton(null);
        rewindButton.setDesiredSize(CONTROL_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        rewindButton.setMargin(0, CORNER_MARGIN, 0, 0);
        rewindButton.setImageResource(R.drawable.btn_rewind_normal);
        rewindButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        rewindButton.setTouchListener(new ImageActor.TouchListener() {
            @Override
            public void onImageActorTouchEvent(TouchEvent touchEvent) {
                handleImageActorTouchEvent(rewindButton, touchEvent);
            }
        });
        controlsContainer.addActor(rewindButton);

        // == FF button
        forwardButton = new ImageButton(null);
        forwardButton.setDesiredSize(CONTROL_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        forwardButton.setMargin(CORNER_MARGIN, 0, 0, 0);
        forwardButton.setImageResource(R.drawable.btn_fast_forward_normal);
        forwardButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        forwardButton.setTouchListener(new ImageActor.TouchListener() {
            @Override
            public void onImageActorTouchEvent(TouchEvent touchEvent) {
                handleImageActorTouchEvent(forwardButton, touchEvent);
            }
        });
        controlsContainer.addActor(forwardButton);

        // == Video preview
        videoPreview = new VideoPreView(null, true, com.badlogic.gdx.graphics.Color.WHITE, -1,
                com.badlogic.gdx.graphics.Color.BLACK);
        videoPreview.setScaleType(ImageActor.ScaleType.FIT_XY);
        videoPreview.setVisibility(Actor.GONE);
        videoPreview.setDesiredSize(0, 0);
        videoPreview.enableSpinner(false);
        addActor(videoPreview);

        // handleMessage handles exactly these three messages and ignores any other.
        subscribe(GLListener.MESSAGE_PLAYBACK_STATE_CHANGED, GLListener.MESSAGE_PLAYBACK_VIDEO_PREVIEW, GLListener.MESSAGE_VIDEO_PREPARED);

        updatePlayPause(true);
        onInternalAct();

        // Asks for a preview frame at position 0 only when the timeline is seekable and the
        // content supports previews.
        if (isVideoPreviewable()) {
            content.seekVideoPreview(0L);
        }
    }

    /**
     * Returns false once the controller has switched to other content, even if that content is
     * live.
     */
    public final boolean isCurrentContentLive() {
        WatchingController controller = glListener.getWatchingController();
        CurrentContent currentContent = controller.getCurrentContent();

        return currentContent != null
                && currentContent.equals(content)
                && controller.isCurrentContentLive();
    }

    /**
     * Returns 0 when there is no content.
     */
    protected long getDuration() {
        return content != null ? content.getDuration() : 0L;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            switch (message.what) {
                case GLListener.MESSAGE_VIDEO_PREPARED:
                    handlePlaybackStarted();
                    break;
                case GLListener.MESSAGE_PLAYBACK_STATE_CHANGED:
                    handlePlaybackStateChanged();
                    break;
                case GLListener.MESSAGE_PLAYBACK_VIDEO_PREVIEW:
                    handleVideoPreview((Bitmap) message.obj, message.arg1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(Logger.GL, e);
        }
    }

    /**
     * Clears the preview bitmap, cancels both label fades without their listeners, and removes
     * both delayed tasks, so neither a commit nor the seek timeout runs after release.
     */
    public void release() {
        Log.trace(Logger.GL);

        videoPreview.setBitmap(null);
        removeTimelinePosFadeOut();
        removeTimelinePosFadeIn();
        GdxHelper.removeRunnable(commitSeekTask);
        GdxHelper.removeRunnable(seekWaitingTask);
    }

    /**
     * The completion listener is detached before finish, so the listener that collapses the label
     * to 0x0 and requests layout does not act here. The field is nulled directly instead.
     */
    private void removeTimelinePosFadeOut() {
        if (timelinePosFadeOut != null) {
            timelinePosFadeOut.setCompletionListener(null);
            timelinePosFadeOut.finish();
            timeLinePos.removeAction(timelinePosFadeOut, false);
            timelinePosFadeOut = null;
        }
    }

    private void removeTimelinePosFadeIn() {
        if (timelinePosFadeIn != null) {
            timelinePosFadeIn.setCompletionListener(null);
            timelinePosFadeIn.finish();
            timeLinePos.removeAction(timelinePosFadeIn, false);
            timelinePosFadeIn = null;
        }
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);

        actTime += deltaTime;
        // Example: deltas of 0.2, 0.2 and 0.1 s add up to 0.5, which is at least 0.45, so one
        // refresh runs and the counter restarts at 0.
        if (actTime >= ACT_TIME_LIMIT) {
            onInternalAct();
            actTime = 0;
        }
    }

    /**
     * Subclasses may override this. It is skipped with no content, while refresh is disabled, or
     * while the thumb is held, so the player position never overwrites what the user is dragging.
     */
    protected void onInternalAct() {
        if (content != null && isTimeLineEnabledToUpdate() && !timeLine.isTrackTouched()) {
            timeLine.setDuration(content.getDuration());
            timeLine.setLimit(content.getSeekWindowBegin(), content.getSeekWindowEnd());
            timeLine.setProgress(content.getPosition());
        }
    }

    @Override
    public void onLayout(int width, int height) {
        // The order matters because each call places an actor relative to one placed before it.
        // The position label goes above the timeline, then the title above it and the header above
        // the title. Duration and icons go below the timeline, controls below duration, and the
        // preview below the timeline, aligned to the thumb.
        super.onLayout(width, height);
        Actor.getLayouter(timeLinePos)
                .aboveWithMargins(timeLine);
        Actor.getLayouter(title)
                .aboveWithMargins(timeLinePos);
        Actor.getLayouter(header)
                .aboveWithMargins(title);
        Actor.getLayouter(durationActor)
                .belowWithMargins(timeLine);
        Actor.getLayouter(iconsContainer)
                .belowWithMargins(timeLine)
                .alignRight(timeLine);
        Actor.getLayouter(controlsContainer)
                .belowWithMargins(durationActor);
        getVideoPreviewLayouter(videoPreview)
                .belowWithMargins(timeLine)
                .alignWithThumbX(timeLine);
    }

    /**
     * Runs the layouter's layout step before the caller applies the chained positioning.
     */
    private static VideoPreviewLayouter getVideoPreviewLayouter(Actor videoPreview) {
        VideoPreviewLayouter layouter = new VideoPreviewLayouter(videoPreview);
        layouter.layout();
        return layouter;
    }

    /**
     * All three checks must pass. This result gates every preview request.
     */
    protected final boolean isTimelineSeekable() {
        return timeLine.isVisible()
                && timeLine.isSeekable()
                && timeLine.isThumbVisible();
    }

    private boolean isVideoPreviewable() {
        return isTimelineSeekable()
                && content != null
                && content.isVideoPreviewable();
    }

    protected boolean isTimeLineEnabledToUpdate() {
        return enableTimeLineUpdate;
    }

    /**
     * setSeekWaiting runs before seek, so if the callback arrives during the seek call itself, the
     * count is already raised and the decrement brings it back to zero. Passing this makes the
     * content report completion through onSeekDone.
     */
    protected void seekVideoTo(int position) {
        Log.wIf(Logger.GL, content == null);
        if (content != null) {
            setSeekWaiting();
            content.seek(position, this);
        }
    }

    protected final void setTimelineVisibility(boolean isVisible) {
        timeLine.setVisibility(isVisible ? Actor.VISIBLE : Actor.GONE);
    }

    protected final void setTimelinePosVisibility(boolean isVisible) {
        // Showing sets WRAP_CONTENT at once and fades in. Hiding fades out first and collapses to
        // 0x0 only when the fade completes.
        if (isVisible) {
            // Fade-in starts only if none is running and the label is fading out or not already at
            // its shown size. The size is set at once so the label is laid out while it fades in.
            if (timelinePosFadeIn == null && (timelinePosFadeOut != null || timeLinePos.getDesiredWidth() != Actor.WRAP_CONTENT || timeLinePos.getDesiredHeight() != Actor.WRAP_CONTENT)) {
                removeTimelinePosFadeOut();
                timelinePosFadeIn = com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(ANIM_DURATION);
                timelinePosFadeIn.setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(com.badlogic.gdx.scenes.scene2d.Action action) {
                        timelinePosFadeIn = null;
                    }
                });
                timeLinePos.action(timelinePosFadeIn);
                timeLinePos.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
                requestLayout();
            }
        } else {
            // Starts a fade-out only if none is running and the label is not already 0x0. A
            // running fade-in is cancelled first.
            if (timelinePosFadeOut == null && (timeLinePos.getDesiredWidth() != 0 || timeLinePos.getDesiredHeight() != 0)) {
                removeTimelinePosFadeIn();
                timelinePosFadeOut = com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(ANIM_DURATION);
                timelinePosFadeOut.setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(com.badlogic.gdx.scenes.scene2d.Action action) {
                        timelinePosFadeOut = null;
                        timeLinePos.setDesiredSize(0, 0);
                        requestLayout();
                    }
                });
                timeLinePos.action(timelinePosFadeOut);
            }
        }
    }

    protected final void setHeaderVisibility(boolean isVisible) {
        header.setVisibility(isVisible ? Actor.VISIBLE : Actor.GONE);
    }

    protected final void setPlayPauseButtonVisibility(boolean isVisible) {
        playPauseButton.setVisibility(isVisible ? Actor.VISIBLE : Actor.GONE);
    }

    protected final void setRewindButtonVisibility(boolean isVisible) {
        rewindButton.setVisibility(isVisible ? Actor.VISIBLE : Actor.GONE);
    }

    protected final void setForwardButtonVisibility(boolean isVisible) {
        forwardButton.setVisibility(isVisible ? Actor.VISIBLE : Actor.GONE);
    }

    protected final void setDurationVisibility(boolean isVisible) {
        durationActor.setVisibility(isVisible ? Actor.VISIBLE : Actor.GONE);
    }

    protected final void setIconsVisibility(boolean isVisible) {
        iconsContainer.setVisibility(isVisible ? Actor.VISIBLE : Actor.GONE);
    }

    protected void setDurationString(String durationString) {
        durationActor.setText(durationString);
    }

    protected final void updateTimelinePos(float timelinePos) {
        // Negative positions show as zero. The value is rounded, then integer-divided to whole
        // seconds: 65499.6 becomes 65500, then 65.
        timelinePos = Math.max(0.0f, timelinePos);
        this.timeLinePos.setText(TextHelper.timeToString(Math.round(timelinePos) / 1000));
    }

    protected final void updateTitle(String title) {
        // null gives an empty title, and any other title is shown upper-cased.
        this.title.setText(title != null ? title.toUpperCase() : "");
    }

    /**
     * With checkState, the play state is re-read from content and the icon is left unchanged if
     * playback has not started. Without it, the locally toggled flag is used as is. The icon comes
     * from pressed × playing: when playing it shows pause, and otherwise it shows play.
     */
    protected void updatePlayPause(boolean checkState) {
        if (!checkState || updatePlaybackState()) {
            playPauseButton.setImageResource(isPlayPauseButtonPressed
                    ? (isPlaybackModePlay ? R.drawable.btn_pause_pressed : R.drawable.btn_play_pressed)
                    : (isPlaybackModePlay ? R.drawable.btn_pause_normal : R.drawable.btn_play_normal));
        }
    }

    /**
     * Each seek adds one to seekCount and each callback removes one. Timeline refresh resumes only
     * when no seeks are pending. Playback start and the timeout also call this with no seek
     * pending; the count is then held at zero.
     */
    @Override
    public final void onSeekDone() {
        seekCount--;
        // The count is clamped because callers such as handlePlaybackStarted reach here with
        // nothing pending. Without the clamp, 0 would become -1, and the next seek's callback
        // would leave refresh disabled.
        if (seekCount <= 0) {
            seekCount = 0;
            unsetSeekWaiting();
            enableTimeLineUpdate = true;
        }
    }

    /**
     * Playback start counts as a seek completion, so refresh resumes after prepare even if no seek
     * callback came.
     */
    protected void handlePlaybackStarted() {
        onSeekDone();
        updatePlayPause(true);
    }

    protected void handlePlaybackStateChanged() {
        Log.trace(Logger.GL);
        updatePlayPause(true);
    }

    protected void handleProgressChanged(TimeLine timeLine, float newProgress, boolean byUser) {
        // During a user drag the preview is shown, and it is realigned only once it has a measured
        // size, since alignment uses its width. A frame is requested at the thumb position. If
        // that request returns false, the old frame is cleared rather than left showing a stale
        // position.
        if (byUser && isVideoPreviewable()) {
            videoPreview.setVisibility(Actor.VISIBLE);

            if (videoPreview.hasMeasuredSize()) {
                VideoPreviewLayouter.alignWithThumbX(videoPreview, timeLine);
            }
            if (content != null) {
                if (!content.seekVideoPreview((int) timeLine.getProgress())) {
                    videoPreview.setBitmap(null);
                }
            }
        } else {
            videoPreview.setVisibility(Actor.GONE);
            videoPreview.setBitmap(null);
        }
    }

    protected void handleTrackingTouchChanged(TimeLine timeLine, boolean isTrackingTouch) {
        // Only the release matters here, because onInternalAct already skips refresh while the
        // track is touched. On release the preview is hidden, refresh is frozen and the commit is
        // rescheduled for 700 ms later.
        if (!isTrackingTouch) {
            videoPreview.setVisibility(Actor.GONE);
            videoPreview.setBitmap(null);
            enableTimeLineUpdate = false;
            GdxHelper.removeRunnable(commitSeekTask);
            GdxHelper.runOnGdxThread(commitSeekTask, COMMIT_SEEK_TOUCH_DELAY);
        }
    }

    protected void handleImageActorTouchEvent(ImageActor imageActor, ImageActor.TouchListener.TouchEvent touchEvent) {
        Log.trace(Logger.GL, "type:", logLongValue.set(touchEvent.type));

        if (content == null)
            return;

        // A press only shows the pressed icon. The release toggles the mode, draws the new icon
        // without re-reading content, and then tells the content to play or pause.
        if (playPauseButton == imageActor) {
            if (touchEvent.isStarted()) {
                isPlayPauseButtonPressed = true;
                updatePlayPause(true);
            } else if (touchEvent.isFinished()) {
                isPlaybackModePlay = !isPlaybackModePlay;
                isPlayPauseButtonPressed = false;
                updatePlayPause(false);
                if (isPlaybackModePlay) {
                    content.playVideo();
                } else {
                    content.pauseVideo();
                }
            }
        } else if (forwardButton == imageActor || rewindButton == imageActor) {
            // 0 seeks forward, 1 seeks backward
            final int direction = forwardButton == imageActor ? CurrentContent.SeekType.Forward : CurrentContent.SeekType.Rewind;
            int count = 0;

            // Every event on a seek button freezes refresh and cancels a pending commit. The
            // commit is scheduled again only on release, 3500 ms later.
            enableTimeLineUpdate = false;
            GdxHelper.removeRunnable(commitSeekTask);
            if (touchEvent.isFinished()) {
                imageActor.setImageResource(direction == CurrentContent.SeekType.Forward
                        ? R.drawable.btn_fast_forward_normal
                        : R.drawable.btn_rewind_normal);
                GdxHelper.runOnGdxThread(commitSeekTask, COMMIT_SEEK_KEYBOARD_DELAY);
            } else {
                if (touchEvent.isStarted()) {
                    imageActor.setImageResource(direction == CurrentContent.SeekType.Forward
                            ? R.drawable.btn_fast_forward_pressed
                            : R.drawable.btn_rewind_pressed);
                    count = 0;
                } else {
                    // A press gives count 0, which makes updateSeekPos take exactly one minimum
                    // step. Later events while held scale with hold time: 2900 ms gives 2, then 9.
                    // Anything under 1400 ms stays 0.
                    count = (int) (touchEvent.getDurationMs() / AVERAGE_TAP_DURATION);
                    count = (int) (count * 4.5f);
                }
                updateSeekPos(direction, count);
            }
        }
    }

    /**
     * narRatio = 0 means "leave the size alone". Example: a 320x180 bitmap gives 1.78. A preview
     * measured at 1.75 differs by 0.03, so nothing changes. An unmeasured preview becomes 1.78 ×
     * VIDEO_PREVIEW_HEIGHT wide at that height, followed by a layout request.
     */
    private void updateVideoPreviewSize(Bitmap bmp) {
        if (BitmapFactory.isNotEmpty(bmp)) {
            float narRatio = (float) bmp.getWidth() / bmp.getHeight();
            float arRatio = videoPreview.hasMeasuredSize()
                    ? ((float) videoPreview.getMeasuredWidth()) / videoPreview.getMeasuredHeight()
                    : 0;
            if (videoPreview.hasMeasuredSize() && Math.abs(arRatio - narRatio) <= 0.1) {
                narRatio = 0;
            }
            if (narRatio != 0) {
                Log.trace(Logger.GL, "new video preview ar:", logAspectRatio.set(narRatio));
                videoPreview.setDesiredSize((int) (narRatio * VIDEO_PREVIEW_HEIGHT), VIDEO_PREVIEW_HEIGHT);
                videoPreview.requestLayout();
            }
        }
    }

    /**
     * A bitmap is shown only when previews are enabled and the preview is visible, which happens
     * after handleProgressChanged during a drag. A valid bitmap is recycled on every path, after
     * setBitmap, before this returns.
     */
    private void handleVideoPreview(Bitmap bmp, long epoch) {
        Log.sv(Logger.GL,
                "video preview is:", BitmapFactory.isValid(bmp) ? "bitmap" : "\u00f8",
                "epoch (ms):", logLongValue.set(epoch));

        if (!isVideoPreviewable()) {
            Log.trace(Logger.GL, "ignore, video preview is DISABLED");
            videoPreview.setVisibility(Actor.GONE);
            videoPreview.setBitmap(null);
        } else {
            Log.traceIf(Logger.GL, !videoPreview.isVisible(), "ignore,", videoPreview);
            if (videoPreview.isVisible()) {
                Log.trace(Logger.GL, videoPreview);
                // If the preview has no size yet and the bitmap is empty, it is skipped, since
                // there is nothing to size from.
                if (videoPreview.hasMeasuredSize() || BitmapFactory.isNotEmpty(bmp)) {
                    updateVideoPreviewSize(bmp);
                    // place even empty bitmap in video preview to remove the last valid bmp from a screen
                    videoPreview.setBitmap(bmp);
                }
            }
        }

        if (BitmapFactory.isValid(bmp)) {
            bmp.recycle();
        }
        Log.ev(Logger.GL);
    }

    /**
     * Returns false and resets the preview to hidden at 0x0 when there is no content or playback
     * has not started. Otherwise it copies content.isPlaying into the local flag.
     */
    private boolean updatePlaybackState() {
        if (content == null || !content.isStarted()) {
            videoPreview.setVisibility(Actor.GONE);
            videoPreview.setDesiredSize(0, 0);
            videoPreview.setBitmap(null);
            Log.w(Logger.GL, "No content or playback is not started yet");
            return false;
        } else {
            isPlaybackModePlay = content.isPlaying();
        }

        return true;
    }

    /**
     * Stores the mode opposite to the content's current one: ASPECT_FILL gives ASPECT_FIT, and
     * anything else gives ASPECT_FILL.
     */
    private void updateRatioMode() {
        Log.wIf(Logger.GL, content == null);
        if (content != null) {
            videoScalingMode = content.getVideoScalingMode() == VideoScalingMode.ASPECT_FILL
                    ? VideoScalingMode.ASPECT_FIT
                    : VideoScalingMode.ASPECT_FILL;
        }
    }

    /**
     * Any earlier timeout is removed before the new one is armed, so the 32 s always count from
     * the latest seek.
     */
    private void setSeekWaiting() {
        seekCount++;
        unsetSeekWaiting();
        enableTimeLineUpdate = false;
        GdxHelper.runOnGdxThread(seekWaitingTask, SEEK_COMPLETE_DELAY);
    }

    private void unsetSeekWaiting() {
        GdxHelper.removeRunnable(seekWaitingTask);
    }

    @Override
    public boolean onInterceptTouchEvent(Actor.TouchEvent touchEvent) {
        // Maps the touch into timeline coordinates, using the inherited point field. A hit means
        // the timeline must keep receiving the drag.
        com.badlogic.gdx.scenes.scene2d.Group.toChildCoordinates(timeLine, touchEvent.x, touchEvent.y, point);
        if (timeLine.hit(point.x, point.y) != null) {
            // do not steal input from the timeline
            disallowIntercepting();
        }

        return super.onInterceptTouchEvent(touchEvent);
    }
    @Override
    public boolean keyUp(int keyCode) {
        // Without content, every key goes straight to the superclass.
        if (content == null)
            return super.keyUp(keyCode);

        // Play/pause and OK toggle on key up the same way a button release does, and the key is
        // consumed.
        if (AndroidKeys.isPlayPauseKey(keyCode) || AndroidKeys.isOkKey(keyCode)) {
            isPlaybackModePlay = !isPlaybackModePlay;
            isPlayPauseButtonPressed = false;
            updatePlayPause(false);
            if (isPlaybackModePlay) {
                content.playVideo();
            } else {
                content.pauseVideo();
            }
            return true;
        } else if (AndroidKeys.isRewindKey(keyCode) || KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            // Rewind or left is consumed only when the rewind button is keyable. Its release
            // restores the icon and schedules the commit 3500 ms later, just as a button release
            // does.
            if (GdxHelper.isKeyable(rewindButton)) {
                enableTimeLineUpdate = false;
                rewindButton.setImageResource(R.drawable.btn_rewind_normal);
                GdxHelper.removeRunnable(commitSeekTask);
                GdxHelper.runOnGdxThread(commitSeekTask, COMMIT_SEEK_KEYBOARD_DELAY);
                return true;
            }
        } else if (AndroidKeys.isForwardKey(keyCode) || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            if (GdxHelper.isKeyable(forwardButton)) {
                enableTimeLineUpdate = false;
                forwardButton.setImageResource(R.drawable.btn_fast_forward_normal);
                GdxHelper.removeRunnable(commitSeekTask);
                GdxHelper.runOnGdxThread(commitSeekTask, COMMIT_SEEK_KEYBOARD_DELAY);
                return true;
            }
        }
        return super.keyUp(keyCode);
    }
    @Override
    public boolean keyDown(int keyCode, int count) {
        // Each key down, including repeats, moves the timeline by updateSeekPos with the caller's
        // repeat count. Any other key hides the preview. The event is always passed on to the
        // superclass.
        if ((AndroidKeys.isRewindKey(keyCode) || KeyEvent.KEYCODE_DPAD_LEFT == keyCode) && GdxHelper.isKeyable(rewindButton)) {
            enableTimeLineUpdate = false;
            GdxHelper.removeRunnable(commitSeekTask);
            updateSeekPos(CurrentContent.SeekType.Rewind, count);
            rewindButton.setImageResource(R.drawable.btn_rewind_pressed);
        } else if ((AndroidKeys.isForwardKey(keyCode) || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) && GdxHelper.isKeyable(forwardButton)) {
            enableTimeLineUpdate = false;
            GdxHelper.removeRunnable(commitSeekTask);
            updateSeekPos(CurrentContent.SeekType.Forward, count);
            forwardButton.setImageResource(R.drawable.btn_fast_forward_pressed);
        } else {
            if (AndroidKeys.isPlayPauseKey(keyCode) || AndroidKeys.isOkKey(keyCode)) {
                // The pressed icon is shown only when the play/pause button is keyable. The toggle
                // itself happens on key up.
                isPlayPauseButtonPressed = GdxHelper.isKeyable(playPauseButton);
                updatePlayPause(true);
            }
            videoPreview.setVisibility(Actor.GONE);
            videoPreview.setBitmap(null);
        }
        return super.keyDown(keyCode, count);
    }

    private void updateSeekPos(int direction, int count) {
        if (content == null)
            return;
        float seekPos = 0;

        // Up to 5 repeats use step × 0.001. Beyond that, the multiplier is 1 + (count - 1) / 10
        // with integer division: count 9 gives 1, count 11 gives 2, count 25 gives 3. For example,
        // a step of 30,000,000 at count 11 becomes 60,000.
        if (5 >= count) {
            seekPos = content.getSeekStep(direction, this);
            seekPos = seekPos * 0.001f;
        } else {
            seekPos = content.getSeekStep(direction, this);
            seekPos = seekPos * ((1 + (count - 1) / 10) * 0.001f);
        }
        // Count 0 always yields exactly ±10000. Any smaller magnitude is also raised, so a step of
        // 5,000,000 at count 3 (5000) becomes 10000. The sign is kept from getSeekStep, and a zero
        // step stays 0.
        if (Math.abs(seekPos) < MIN_SEEK_STEP || (count == 0 && Math.abs(seekPos) > MIN_SEEK_STEP)) {
            // use a minimal seek time default
            seekPos = Math.signum(seekPos) * MIN_SEEK_STEP;
        }
        // This only moves the timeline. The seek itself waits for commitSeekTask.
        seekPos = this.timeLine.getProgress() + seekPos;
        this.timeLine.setProgress(seekPos, true);
    }
    /**
     * Registers this view for the given message codes, which are then delivered to handleMessage.
     */
    protected final void subscribe(int... messages) {
        MessageSubscriptionManager.getInstance().subscribe(this, messages);
    }
    protected final void unsubscribe(int... messages) {
        MessageSubscriptionManager.getInstance().unsubscribe(this, messages);
    }

    protected void clearIcons() {
        iconsContainer.clear();
    }

    /**
     * null icons are ignored.
     */
    protected void addIcon(Actor icon) {
        if (icon != null) {
            iconsContainer.addActor(icon);
        }
    }

    /**
     * Queues a 0.3 s fade on the whole transport row without cancelling any earlier fade.
     */
    private void animateControlContainer(boolean isShow) {
        controlsContainer.action(isShow
                ? com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(ANIM_DURATION)
                : com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(ANIM_DURATION));
    }
}
