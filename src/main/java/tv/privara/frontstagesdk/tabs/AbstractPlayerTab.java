/*
 * A base player screen built as a scene2d layout group: it lays out a timeline, header, title and
 * duration texts, an icon row, and a fading controls container with stop, aspect-ratio,
 * play/pause, rewind, forward and follow-me buttons. Button clicks and remote media keys become
 * calls on CurrentContent (play, pause, seek, scaling change, completion). Every 0.45 s of act
 * time the timeline is refreshed from CurrentContent, except while a seek is pending. A seek
 * counter and a 32-second timeout task decide when that is. While the tab is shown it subscribes
 * to three GLListener messages that resync play/pause, follow-me visibility and the playback-start
 * state.
 */
package tv.privara.frontstagesdk.tabs;

import android.os.Message;
import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageHandler;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.ImageButton;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextButton;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Abstract base for player tabs; subclasses supply the texts, icons, stop-dialog wording and UI
 * mode through the protected setters below, and receive seek completions through onSeekDone.
 */
public abstract class AbstractPlayerTab extends LayoutGroup implements Tab, MessageHandler, CurrentContent.SeekListener
{
    /**
     * FULL shows the timeline, texts, icons and seek buttons; LITE sets them to GONE in setUIMode.
     */
    public static enum UIMode
    {
        FULL, LITE;
    }

    /**
     * Holds the state the play/pause icon reflects: PLAY draws the pause icon and PAUSE draws the
     * play icon.
     */
    protected static enum PlayMode
    {
        PLAY, PAUSE;
    }
    
    private static final float CONTAINER_ANIM_DURATION = 0.3f;
    /**
     * Seconds of accumulated act() time between two timeline refreshes in onInternalAct.
     */
    private static final float ACT_TIME_LIMIT = 0.45f;
    /**
     * Delay given to GdxHelper.runOnGdxThread for mSeekWaitingTask; if no seek callback arrives
     * within it, the task clears the pending-seek state.
     */
    private static final int SEEK_WAITING_TIME = 32000; // 32 sec
    protected static final int ADDITIONAL_INFO_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.vod_asset_rent_icon_size);
    
    private static final int CORNER_MARGIN = MiscHelper.getPixelDimen(R.dimen.player_corner_buttons_margin),
                    CORNER_BUTTON_WIDTH = MiscHelper.getPixelDimen(R.dimen.player_corner_button_width),
                    CORNER_BUTTON_HEIGHT = MiscHelper.getPixelDimen(R.dimen.player_corner_button_height),
                    CONTROL_BUTTON_WIDTH = SizeHelper.getDPScaledDimen(R.dimen.player_tab_control_button_width),
                    CONTROL_BUTTON_HEIGHT = SizeHelper.getDPScaledDimen(R.dimen.player_tab_control_button_height);

    /**
     * The tag lets onTabHide close the stop confirmation popup without holding a reference to it.
     */
    private static final String STOP_MSG_TAG = PopupMessage.makeTag(AbstractPlayerTab.class, "STOP_MSG_TAG");

    //handle case when callback from seek() method was not called
    private Runnable mSeekWaitingTask = new Runnable()
    {
        @Override
        public void run()
        {
            Log.w(Logger.GL, "Seek callback from player was not called, seek waiting reset");
            // Zeroing first makes the following onSeekDone drop the count to -1, which clamps back
            // to 0 and re-enables timeline updates no matter how many seeks were still pending.
            mSeekCount = 0;
            onSeekDone();
        }
    };
    
    /**
     * Taken once from the GLListener in the constructor; all playback commands and timeline values
     * go through this object.
     */
    protected CurrentContent mCurrentContent;

    protected TimeLine mTimeLine;
    protected TextActor mHeader;
    protected TextActor mTitle;
    protected TextButton mStopLiveButton;
    protected ImageButton mFollowMeButton;

    private TextActor mDurationActor;
    private ImageButton mRatioButton,
                        mPlayPauseButton,
                        mForwardButton,
                        mRewindButton;
    private LinearGroup mIconsContainer;
    private LayoutGroup mControlsContainer;
    protected GLListener mGLListener;
    
    /**
     * Empty until setupStopMessage is called; read each time the stop button is clicked, so later
     * changes show up in the next popup.
     */
    private String mStopHeader = "",
                   mStopBody = "";
    
    /**
     * The mode the ratio button will request next, which is the opposite of the current mode (see
     * updateRatioMode), not the mode now in use.
     */
    private VideoScalingMode mVideoScalingMode = VideoScalingMode.ASPECT_FILL;
    protected PlayMode mPlayMode = PlayMode.PLAY;
    /**
     * Accumulated act() delta in seconds since the last onInternalAct call.
     */
    private float actTime = 0;
    //counts seek() calls, if > 0 then seek in progress
    //TimeLine is not updated while we are seeking (all seek() calls must be finished)
    private int mSeekCount = 0; 
    /**
     * False while any seek is pending; subclasses read it through isTimeLineEnabledToUpdate.
     */
    private boolean mEnableTimeLineUpdate = true;

    /**
     * width is used only to size the timeline at 75 %, so a width of 1280 gives a 960-pixel
     * timeline.
     */
    public AbstractPlayerTab(final GLListener glListener, int width)
    {
        super(null);
        mGLListener = glListener;
        mCurrentContent = glListener.getCurrentContent();

        setInterceptable(true);
        setLayoutWithGravity(true);
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

        //container for control buttons
        mControlsContainer = new LayoutGroup(null)
        {
            @Override
            public void onLayout(int usableWidth, int usableHeight)
            {
                // The base layout runs first so that play/pause already has its position; rewind
                // and forward are then placed to its left and right, bottom-aligned with it.
                super.onLayout(usableWidth, usableHeight);

                //place rewind/forward buttons next to play/pause 
                Actor.getLayouter(mRewindButton).  //
                                alignExternalBottom(mPlayPauseButton).  //
                                toLeftOf(mPlayPauseButton);
                Actor.getLayouter(mForwardButton).  //
                                alignExternalBottom(mPlayPauseButton).  //
                                toRightOf(mPlayPauseButton);
            }
        };
        mControlsContainer.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mControlsContainer.setLayoutWithGravity(true);
        addActor(mControlsContainer);
        
        mTimeLine = new TimeLine(null);
        // The timeline width is three quarters of the width passed in; the height wraps its
        // content.
        mTimeLine.setDesiredSize((int) (width * 0.75f), Actor.WRAP_CONTENT);
        mTimeLine.setGravity(Gravity.CENTER);
        mTimeLine.setMargin(0, 0, MiscHelper.getPixelDimen(R.dimen.player_tab_timeline_bottom_margin), 0);
        mTimeLine.setThumbVisible(true);
        mTimeLine.setChangeListener(new TimeLine.TimeLineChangeListener()
        {
            @Override
            public void onTrackingTouchChanged(TimeLine timeLine, boolean isTrackTouched)
            {
                //call seek only if finger is up
                if (isTrackTouched == false)
                {
                    // The progress is truncated to an int and treated as milliseconds by
                    // seekVideoTo; seeking waits until the thumb is released, so dragging does not
                    // issue a seek per move.
                    seekVideoTo((int) timeLine.getProgress());
                }
            }

            @Override
            public void onProgressChanges(TimeLine self, float progress, boolean byUser)
            {
                // Forwards every progress change, user-driven or not, to the overridable hook.
                AbstractPlayerTab.this.onProgressChanged(self, progress, byUser);
            }
        });
        addActor(mTimeLine);

        //header text
        mHeader = new TextActor(null);
        mHeader.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mHeader.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeader.setMargin(0, 0, 0, 0);
        mHeader.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.player_tab_duration_font_size));
        mHeader.setText("");
        addActor(mHeader);

        mTitle = new TextActor(null);
        mTitle.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitle.setMargin(0, 0, 0, 0);
        mTitle.setAlignment(BitmapFont.HAlignment.CENTER);
        mTitle.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.player_tab_title_font_size));
        mTitle.setSingleLine(true);
        mTitle.setScrollHorizontal(true);
        mTitle.setText("");
        addActor(mTitle);

        //duration text
        mDurationActor = new TextActor(null);
        mDurationActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mDurationActor.setGravity(Gravity.CENTER_HORIZONTAL);
        mDurationActor.setMargin(0, 0, 0, 0);
        mDurationActor.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.player_tab_duration_font_size));
        // Placeholder until a subclass calls setDurationString.
        mDurationActor.setText("00:00");
        addActor(mDurationActor);

        //icons container
        mIconsContainer = new LinearGroup(null);
        mIconsContainer.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mIconsContainer.setOrientation(LinearGroup.HORIZONTAL);
        mIconsContainer.setBaseLineAligned(true);
        mIconsContainer.setDividerSize(MiscHelper.getDefaultMargin());
        mIconsContainer.setMargin(0, 0, 0, 0);
        addActor(mIconsContainer);

        //stop button
        mStopLiveButton = new TextButton(null);
        mStopLiveButton.setDesiredSize(CORNER_BUTTON_WIDTH, CORNER_BUTTON_HEIGHT);
        mStopLiveButton.setMargin(CORNER_MARGIN, 0, CORNER_MARGIN, 0);
        mStopLiveButton.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.player_tab_stop_font_size));
        mStopLiveButton.setText(R.string.stop_button);
        mStopLiveButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        // The controls fade out while the confirmation popup is up, and fade back in when the
        // popup starts hiding, whether or not the user confirmed.
        mStopLiveButton.setActorClickListener(new Actor.ActorClickListener()
        {
            @Override
            public void onActorClicked(Actor self)
            {
                animateControlContainer(false);
                PopupMessagesController.show(PopupMessage.getBuilder().  //
                                setHeaderText(mStopHeader).  //
                                setBodyText(mStopBody).  //
                                setTag(STOP_MSG_TAG).  //
                                setPopupType(PopupMessage.PopupType.SCREEN).  //
                                setClickListener(new PopupMessage.MessageClickListener()  //
                                {
                                    @Override
                                    public boolean onMessageClick(boolean yes, PopupMessage message)
                                    {
                                        // Only a positive answer completes the content; a negative
                                        // answer just lets the popup hide.
                                        if (yes)
                                        {
                                            onStopMessageClicked();
                                        }
                                        return true;
                                    }
                                }).setHideListener(new PopupMessage.MessageHideListener()  //
                        {
                            @Override
                            public void onMessageStartHide(PopupMessage message)
                            {
                                animateControlContainer(true);
                            }
                        }).build());
            }
        });
        mControlsContainer.addActor(mStopLiveButton);

        //aspect ratio button
        mRatioButton = new ImageButton(null);
        mRatioButton.setDesiredSize(CORNER_BUTTON_WIDTH, CORNER_BUTTON_HEIGHT);
        mRatioButton.setGravity(Gravity.RIGHT);
        mRatioButton.setMargin(0, CORNER_MARGIN, CORNER_MARGIN, 0);
        mRatioButton.setImageResource(R.drawable.player_icon_aspectratio_fill);
        mRatioButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        mRatioButton.setActorClickListener(new Actor.ActorClickListener()
        {
            @Override
            public void onActorClicked(Actor self)
            {
                // Requests the stored target mode; once the player reports the change,
                // updateRatioMode reads the actual mode back and flips the target and icon again.
                mCurrentContent.setVideoScalingMode(mVideoScalingMode, new CurrentContent.VideoScalingChangeListener()
                {
                    @Override
                    public void onVideoScalingChanged(VideoScalingMode newMode)
                    {
                        updateRatioMode();
                    }
                });
            }
        });
        // On STB or TV devices this still leaves the button invisible, because
        // setRatioButtonVisibility hides it there regardless of the flag.
        setRatioButtonVisibility(true);
        mControlsContainer.addActor(mRatioButton);

        //play/pause button
        mPlayPauseButton = new ImageButton(null);
        mPlayPauseButton.setDesiredSize(CONTROL_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        mPlayPauseButton.setGravity(Gravity.CENTER_HORIZONTAL);
        // With, for example, a corner button height of 60 and a corner margin of 10, the third
        // margin value becomes 60 / 2 + 10 = 40.
        mPlayPauseButton.setMargin(0, 0, CORNER_BUTTON_HEIGHT / 2 + CORNER_MARGIN, 0);
        mPlayPauseButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        mPlayPauseButton.setActorClickListener(new Actor.ActorClickListener()
        {
            @Override
            public void onActorClicked(Actor self)
            {
                // Toggles locally and updates the icon without asking the player. Playback start
                // and MESSAGE_PLAYBACK_STATE_CHANGED later resync it via updatePlayPause(true).
                mPlayMode = mPlayMode == PlayMode.PLAY ? PlayMode.PAUSE : PlayMode.PLAY;

                // false redraws the icon from the just-toggled mPlayMode without asking the
                // player.
                updatePlayPause(false);
                onPlayPauseClicked(mPlayMode);
            }
        });
        mControlsContainer.addActor(mPlayPauseButton);
        
        // If playback has not started, this only logs and returns, leaving the icon unset until a
        // later resync.
        updatePlayPause(true);
        
        //rewind/forward buttons
        mRewindButton = new ImageButton(null);
        mRewindButton.setDesiredSize(CONTROL_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        mRewindButton.setMargin(0, CORNER_MARGIN, 0, 0);
        mRewindButton.setImageResource(R.drawable.btn_rewind_normal);
        mRewindButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        mRewindButton.setActorClickListener(new Actor.ActorClickListener()
        {
            @Override
            public void onActorClicked(Actor button)
            {
                // SeekType.Rewind is passed as an int direction and turned into a millisecond step
                // by CurrentContent.
                onRewindButtonClicked(CurrentContent.SeekType.Rewind);
            }
        });
        mControlsContainer.addActor(mRewindButton);

        mForwardButton = new ImageButton(null);
        mForwardButton.setDesiredSize(CONTROL_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        mForwardButton.setMargin(CORNER_MARGIN, 0, 0, 0);
        mForwardButton.setImageResource(R.drawable.btn_fast_forward_normal);
        mForwardButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        // The forward listener is attached through this setter so subclasses can remove it; with
        // no listener, keyUp reports the forward key as not consumed.
        setForwardButtonEnabled(true);
        mControlsContainer.addActor(mForwardButton);

        //follow me button
        mFollowMeButton = new ImageButton(null);
        mFollowMeButton.setDesiredSize(CORNER_BUTTON_WIDTH, CORNER_BUTTON_HEIGHT);
        mFollowMeButton.setMargin(CORNER_MARGIN, 0, CORNER_MARGIN, 0);
        mFollowMeButton.setImageResource(R.drawable.btn_follow_me);
        mFollowMeButton.setColor(MiscHelper.colorFrom(R.color.player_buttons_tint_color));
        // Starts hidden; updateFollowMe shows it only when the STB controller is pinged and a
        // click listener was attached below.
        mFollowMeButton.setVisibility(Actor.INVISIBLE);
        //the configurator throws if the feature is unavailable, then the button gets no click listener
        try
        {
            // If this constructor throws IllegalStateException, no listener is set, and
            // updateFollowMe keeps the button invisible.
            final ContinueOnTvMethodConfigurator continueOnTv = new ContinueOnTvMethodConfigurator(glListener);
            mFollowMeButton.setActorClickListener(new Actor.ActorClickListener()
            {
                @Override
                public void onActorClicked(Actor button)
                {
                    continueOnTv.onMessageClick();
                }
            });
        }
        catch (IllegalStateException e)
        {
            // no action needed, follow me button stays hidden
        }
        // Added even without a listener, so the layout in onLayout can always position it.
        mControlsContainer.addActor(mFollowMeButton);
    }

    private void animateControlContainer(boolean visible)
    {
        // Both directions use the same 0.3-second fade on the whole controls container.
        mControlsContainer.action(visible ? com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(CONTAINER_ANIM_DURATION) : com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(CONTAINER_ANIM_DURATION));
    }

    private void onPlayPauseClicked(PlayMode state)
    {
        if (state == PlayMode.PLAY)
        {
            mCurrentContent.playVideo();
        }
        else
        {
            mCurrentContent.pauseVideo();
        }
    }

    /**
     * The step comes from getSeekStep for the given direction and is added to the timeline's
     * current progress. For example, if getSeekStep returns -10000 while progress is 60000, the
     * seek goes to 50000 ms.
     */
    private void onRewindButtonClicked(int direction)
    {
        long offset = mCurrentContent.getSeekStep(direction, this);
        int new_position = (int) (mTimeLine.getProgress() + offset);
        
        seekVideoTo(new_position);
        // The thumb is moved at once because polling is paused until the seek finishes, so
        // onInternalAct would not move it.
        mTimeLine.setProgress(new_position, true);
    }
    
    private void onStopMessageClicked()
    {
        mCurrentContent.completeContent();
    }
    
    /**
     * Each call adds one pending seek and restarts the single timeout, so the 32-second wait is
     * measured from the latest seek. Two quick seeks give a count of 2 and need two onSeekDone
     * calls.
     */
    private void setSeekWaiting()
    {
        mSeekCount++;
        unsetSeekWaiting();

        mEnableTimeLineUpdate = false;
        
        GdxHelper.runOnGdxThread(mSeekWaitingTask, SEEK_WAITING_TIME);
    }
    
    /**
     * Returns false when the actor has no listener, for example a disabled forward button, so the
     * key is not consumed.
     */
    private boolean simulateClick(Actor actor)
    {
        Actor.ActorClickListener listener = actor.getActorClickListener();
        if (listener != null)
        {
            listener.onActorClicked(actor);
            return true;
        }
        
        return false;
    }
    
    private void unsetSeekWaiting()
    {
        // Cancels the scheduled timeout; it is called before each reschedule so that only one copy
        // is ever pending.
        GdxHelper.removeRunnable(mSeekWaitingTask);
    }
    
    private void updateRatioMode()
    {
        // Reads the mode actually in use and stores its opposite as the next request, with a
        // matching icon. If the current mode is ASPECT_FIT, the target and icon become
        // ASPECT_FILL.
        VideoScalingMode currentMode = mCurrentContent.getVideoScalingMode();
        mVideoScalingMode = currentMode == VideoScalingMode.ASPECT_FILL ? VideoScalingMode.ASPECT_FIT : VideoScalingMode.ASPECT_FILL;
        mRatioButton.setImageResource(mVideoScalingMode == VideoScalingMode.ASPECT_FILL ? R.drawable.player_icon_aspectratio_fill : R.drawable.player_icon_aspectratio_fit);
    }
    
    @Override
    public void act(float delta)
    {
        super.act(delta);
        
        // Fires on the first frame where the sum reaches 0.45 s; with 0.16 s frames that is the
        // third frame (0.48). Any excess is dropped when the sum resets to 0.
        if ((actTime += delta) >= ACT_TIME_LIMIT)
        {
            onInternalAct();
            actTime = 0f;
        }
    }
    
    protected void addIcon(Actor icon)
    {
        // Null icons are ignored, so subclasses can pass optional icons directly.
        if (icon != null)
        {
            mIconsContainer.addActor(icon);
        }
    }
    
    protected void clearIcons()
    {
        // Removes all icons; subclasses re-add them with addIcon.
        mIconsContainer.clear();
    }

    protected final CurrentContent getCurrentContent()
    {
        return mCurrentContent;
    }
    
    protected long getDuration()
    {
        return mCurrentContent.getDuration();
    }
    
    /**
     * MESSAGE_STB_STATE_CHANGED refreshes follow-me, MESSAGE_VIDEO_PREPARED signals playback start, and MESSAGE_PLAYBACK_STATE_CHANGED resyncs play/pause. All
     * other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case GLListener.MESSAGE_STB_STATE_CHANGED:
                updateFollowMe();
                break;
                
            case GLListener.MESSAGE_VIDEO_PREPARED:
                onPlaybackStarted();
                break;
            
            case GLListener.MESSAGE_PLAYBACK_STATE_CHANGED:
                updatePlayPause(true);
                break;
                
            default:
                break;
        }
    }

    protected boolean isTimeLineEnabledToUpdate()
    {
        return mEnableTimeLineUpdate;
    }
    
    @Override
    public boolean keyUp(int keycode)
    {
        Actor actor;

        // Play, pause and toggle keys all route to the play/pause button, which toggles. A Play
        // key pressed while playing therefore pauses.
        if (AndroidKeys.isTogglePlaybackKey(keycode) || AndroidKeys.isPlayKey(keycode) || AndroidKeys.isPauseKey(keycode))
        {
            actor = mPlayPauseButton;
        }
        else if (AndroidKeys.isRewindKey(keycode))
        {
            actor = mRewindButton;
        }
        else if (AndroidKeys.isForwardKey(keycode))
        {
            actor = mForwardButton;
        }
        else if (AndroidKeys.isStopKey(keycode))
        {
            actor = mStopLiveButton;
        }
        else
        {
            // Keys that are not media keys fall through to the group's default handling.
            return super.keyUp(keycode);
        }

        return simulateClick(actor);
    }
    
    @Override
    public boolean onInterceptTouchEvent(Actor.TouchEvent event)
    {
        // do not allow touch intercepting if user is working with timeline
        com.badlogic.gdx.scenes.scene2d.Group.toChildCoordinates(mTimeLine, event.x, event.y, point);
        Actor hitActor = mTimeLine.hit(point.x, point.y);
        if (hitActor != null)
        {
            disallowIntercepting();
        }

        return super.onInterceptTouchEvent(event);
    }

    protected void onInternalAct()
    {
        // Skipped while a seek is pending or the thumb is held, so the thumb does not jump back to
        // the old position before the player has moved.
        if (isTimeLineEnabledToUpdate() && mTimeLine.isTrackTouched() == false)
        {
            mTimeLine.setDuration(mCurrentContent.getDuration());
            mTimeLine.setProgress(mCurrentContent.getPosition());
            // The seek window from CurrentContent limits how far the thumb can go.
            mTimeLine.setLimit(mCurrentContent.getSeekWindowBegin(), mCurrentContent.getSeekWindowEnd());
        }
    }

    @Override
    public void onLayout(int usableWidth, int usableHeight)
    {
        // Texts and icons are positioned relative to the timeline after the base layout has placed
        // it.
        super.onLayout(usableWidth, usableHeight);
        
        Actor.getLayouter(mTitle).aboveWithMargins(mTimeLine);
        Actor.getLayouter(mHeader).aboveWithMargins(mTitle);
        Actor.getLayouter(mDurationActor).belowWithMargins(mTimeLine);
        Actor.getLayouter(mIconsContainer).belowWithMargins(mTimeLine).alignRight(mTimeLine);

        // Follow-me sits right of the stop button only when that button is visible; otherwise it
        // keeps its own margins.
        if (mStopLiveButton.isVisible())
        {
            Actor.getLayouter(mFollowMeButton).toRightOf(mStopLiveButton);
        }
    }

    @Override
    public void onPause()
    {
        // nothing to do by default
    }

    //playback start also finishes a pending seek
    protected void onPlaybackStarted()
    {
        // Counts as one seek completion, which also covers a seek whose callback did not arrive
        // before playback started.
        onSeekDone();
        
        updatePlayPause(true);
    }

    protected void onProgressChanged(TimeLine timeLine, float progress, boolean byUser)
    {
        //override to react to timeline progress changes
    }

    @Override
    public void onResume()
    {
        // nothing to do by default
    }
    
    /**
     * Final so the seek counter cannot be bypassed. The count is clamped at 0, so extra calls,
     * such as from playback start, cannot push it negative. The timeout is cancelled and updates
     * resume only when no seeks remain.
     */
    @Override
    public final void onSeekDone()
    {
        if (--mSeekCount <= 0)
        {
            mSeekCount = 0;
            unsetSeekWaiting();

            mEnableTimeLineUpdate = true;
        }
    }
    
    @Override
    public void onTabHide()
    {
        // Unsubscribes the same three codes subscribed in onTabShown and closes any open stop
        // confirmation.
        unsubscribe(GLListener.MESSAGE_PLAYBACK_STATE_CHANGED, GLListener.MESSAGE_VIDEO_PREPARED, GLListener.MESSAGE_STB_STATE_CHANGED);
        PopupMessagesController.hideAllTags(STOP_MSG_TAG);
    }

    @Override
    public void onTabShown()
    {
        // Subscribing comes first; the resync calls that follow cover changes missed while the tab
        // was hidden.
        subscribe(GLListener.MESSAGE_PLAYBACK_STATE_CHANGED, GLListener.MESSAGE_VIDEO_PREPARED, GLListener.MESSAGE_STB_STATE_CHANGED);

        updatePlayPause(true);
        updateRatioMode();
        // Runs before the ping below, so it reflects the previous ping state until
        // MESSAGE_STB_STATE_CHANGED refreshes it.
        updateFollowMe();
        
        // Fills the timeline at once rather than waiting for the first 0.45-second tick.
        onInternalAct();
        ConnectionManager.getStbController().ping();
    }

    protected void seekVideoTo(int new_position_msec)
    {
        // Must run before seek: a callback made during seek would otherwise decrement a zero
        // count, and the later increment would block timeline updates until the timeout.
        setSeekWaiting();
        mCurrentContent.seek(new_position_msec, this);
    }

    protected void setDurationString(String duration)
    {
        mDurationActor.setText(duration);
    }

    protected void setForwardButtonEnabled(boolean isEnabled)
    {
        // Passing false removes the listener, which disables both clicks and the forward media
        // key.
        mForwardButton.setActorClickListener(isEnabled ? new Actor.ActorClickListener()
        {
            @Override
            public void onActorClicked(Actor button)
            {
                onRewindButtonClicked(CurrentContent.SeekType.Forward);
            }
        } : null);
    }

    protected void setHeaderString(String header)
    {
        mHeader.setText(header);
    }

    protected void setRatioButtonVisibility(boolean show)
    {
        // On STB or TV devices the button is always invisible; elsewhere it follows the flag, and
        // INVISIBLE rather than GONE keeps its space.
        mRatioButton.setVisibility(DeviceTypeChecker.INSTANCE.isStbOrTv() || !show ? Actor.INVISIBLE : Actor.VISIBLE);
    }
    
    protected void setStopLiveButtonVisibility(boolean show)
    {
        mStopLiveButton.setVisibility(DeviceTypeChecker.INSTANCE.isStbOrTv() || !show ? Actor.INVISIBLE : Actor.VISIBLE);
    }

    protected void setTitleString(String titleName)
    {
        mTitle.setText(titleName);
    }

    /**
     * In both modes the stop button is hidden; play/pause, ratio and follow-me visibility are left
     * as they are.
     */
    protected void setUIMode(UIMode mode)
    {
        final int visibility = mode == UIMode.FULL ? Actor.VISIBLE : Actor.GONE;

        setStopLiveButtonVisibility(false);
        mHeader.setVisibility(visibility);
        mTitle.setVisibility(visibility);
        mTimeLine.setVisibility(visibility);
        mDurationActor.setVisibility(visibility);
        mIconsContainer.setVisibility(visibility);
        mRewindButton.setVisibility(visibility);
        mForwardButton.setVisibility(visibility);
    }

    protected void setupStopMessage(String header, String body)
    {
        // Stored only; the popup is built from these values on the next stop click.
        mStopHeader = header;
        mStopBody = body;
    }
    
    protected final void subscribe(int... messages)
    {
        // Registers this tab as a MessageHandler for the given codes with the shared subscription
        // manager.
        MessageSubscriptionManager.getInstance().subscribe(this, messages);
    }
    
    protected final void unsubscribe(int... messages)
    {
        MessageSubscriptionManager.getInstance().unsubscribe(this, messages);
    }
    
    protected void updateFollowMe()
    {
        // Shown only when the STB controller has been pinged and the constructor managed to attach
        // a listener.
        boolean visible = ConnectionManager.getStbController().isPinged() && mFollowMeButton.getActorClickListener() != null;
        mFollowMeButton.setVisibility(visible ? Actor.VISIBLE : Actor.INVISIBLE);
    }
    
    protected void updatePlayPause(boolean check_with_player)
    {
        if (check_with_player)
        {
            // Without a started player, neither the state nor the icon is changed.
            if (mCurrentContent.isStarted() == false)
            {
                Log.w(Logger.GL, "Playback not started yet");
                return;
            }
            
            mPlayMode = mCurrentContent.isPlaying() ? PlayMode.PLAY : PlayMode.PAUSE;
        }
        
        // The icon shows the action a click would take: pause while playing, play while paused.
        int resId = mPlayMode == PlayMode.PLAY ? R.drawable.btn_pause_normal : R.drawable.btn_play_normal;
        mPlayPauseButton.setImageResource(resId);
    }
}
