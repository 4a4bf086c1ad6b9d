/*
 * Playback OSD that rebuilds itself from the controller's current content. updateDynamicUI first
 * copies the video type, channel and program, then sets visibility, buttons, title, duration,
 * header and timeline position from them. It runs on construction, on each content-changed message
 * and when playback starts. Key handling sits in front of the base class: while
 * ChannelServicesCache reports that not all PVR is subscribed, playback-related keys open the
 * channel subscription screen instead, and the key is replayed once the listener reports a
 * subscription.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.os.Message;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.TimeLine;

/**
 * Иконки, заголовок и тайм паузы/перемотки для ТВ и записей пвр.
 * 
 * Работает с CurrentContent
 */
public final class PlaybackChannelOsdView extends PlaybackOsdView {

    private VideoType videoType;
    private ChannelModel channel;
    private ProgramModel program;
    private boolean isNotLivePlayback;
    /**
     * True from opening the subscription screen until a subscription is reported or this view is
     * detached from the stage.
     */
    private boolean isStartSubscription;
    
    
    public PlaybackChannelOsdView( final GLListener mainHandler, final int width ) {
        super( mainHandler, width );
        
        // The same message is checked in handleMessage to refresh everything from the current
        // content.
        subscribe( GLListener.MESSAGE_CONTENT_CHANGED );
        updateDynamicUI();
    }

    private boolean isPlaybackChanged( final int keycode ) {
        // DPAD left and right plus keys matched by AndroidKeys.isRewindKey, b, r and K count as playback changes
        // that need all PVR subscriptions.
        return AndroidKeys.isRewindKey(keycode) 
                || KeyEvent.KEYCODE_DPAD_LEFT == keycode 
                || AndroidKeys.isForwardKey(keycode) 
                || KeyEvent.KEYCODE_DPAD_RIGHT == keycode
                || AndroidKeys.isPlayPauseKey(keycode)
                || AndroidKeys.isOkKey(keycode);
    }
    
    private void setupContent() {
        final CurrentContent currentContent = getCurrentContent();

        videoType = currentContent.getCurrentVideoType();
        channel = currentContent.getChannel();
        program = currentContent.getProgram();
        isNotLivePlayback = program != null && ! isCurrentContentLive();
    }
    
    private void setupUI() {
        // UI
        setHeaderVisibility( program != null );
        setTimelineVisibility( program != null );
        setDurationVisibility( program != null );
        setIconsVisibility( program != null );

        final boolean isPvrSupported = getCurrentContent().isFeatureSupported( 0 );
        setForwardButtonVisibility( 
                ( program != null && channel != null ) 
                && channel.isPvrEnabled()
                && isPvrSupported );
        
        setRewindButtonVisibility( 
                ( program != null && channel != null )
                && channel.isPvrEnabled()
                && isPvrSupported );
        // The timeline gets its limit line; below, the title falls back from program name to
        // channel name to an empty string, and the duration is empty without a program.
        timeLine.setDrawLimitLime( true );
        
        // Title
        if( program != null )
            updateTitle( program.getName() );
        else if( channel == null )
            updateTitle( "" );
        else
            updateTitle( channel.getName() );
        
        // Duration
        if( program != null )
            setDurationString ( program.getFormattedDuration() );
        else 
            setDurationString( "" );

        // The header shows the video type's PVR description, or nothing when the type is null.
        if(videoType != null)
            header.setText( videoType.getPvrDescriptionName() );
        else 
            header.setText( "" );

        // The position is shown and set from the timeline's current progress before the internal
        // act runs.
        setTimelinePosVisibility( true );
        updateTimelinePos( timeLine.getProgress() );
        onInternalAct();
    }

    private void updateDynamicUI() {
        setupContent();
        setupUI();
    }
    
    @Override
    public void handleMessage( final Message msg ) {
        super.handleMessage(msg);
        
        if ( msg.what == GLListener.MESSAGE_CONTENT_CHANGED ) {
            updateDynamicUI();
        }
    }

    @Override
    protected void handlePlaybackStarted() {
        super.handlePlaybackStarted();
        // The base handling runs first, then everything is re-read from the current content.
        updateDynamicUI();
    }
    
    @Override
    protected void handleProgressChanged( final TimeLine timeLine, final float progress, final boolean binded ) {
        super.handleProgressChanged( timeLine, progress, binded );
        setTimelinePosVisibility( true );
        updateTimelinePos( progress );
    }
    
    public boolean isStartSubscription() {
        return isStartSubscription; 
    }
    
    @Override
    public boolean keyDown( final int keycode, final int repeat ) {
        // Both key down and key up go through the subscription check, so a blocked key is consumed
        // in both phases.
        if ( startSubscriptionIfNeeded(keycode) ) 
            return true;
        
        return super.keyDown(keycode, repeat);
    }
    
    @Override
    public boolean keyUp( final int keycode ) {
        if ( startSubscriptionIfNeeded(keycode) ) 
            return true;
        
        return super.keyUp(keycode);
    }
    
    @Override
    protected void onInternalAct() {
        // With no program, neither the base act nor the limit runs; for a channel without PVR the
        // timeline minimum is set to 0 after each act.
        if( program != null ) {
            super.onInternalAct();
            if(channel != null && !channel.isPvrEnabled()) {
                timeLine.setMinLimit( 0.0f );
            }
        }
    }

    @Override
    protected void onDetachedFromStage() {
        super.onDetachedFromStage();
        // The subscription screen has taken this screen's place (the stack has already asked
        // canBePushedOnStack), so backing out of it without subscribing lets a key open it again.
        isStartSubscription = false;
    }

    public boolean startSubscriptionIfNeeded( final int keycode ) {
        // While not all PVR is subscribed, playback keys are always consumed. isStartSubscription
        // stops a second subscription screen opening while one is pending, until it opens.
        if ( isPlaybackChanged(keycode) && !ChannelServicesCache.getInstance().isAllPvrSubscribed() ) {
            if ( !isStartSubscription ) {
                isStartSubscription = true;
                // The listener clears the flag and replays the key as a down with repeat 1 and
                // then an up, and both run the subscription check again before reaching the base
                // handlers.
                final ChannelSubscriptionScreen.SubscriptionListener onSubscribedListener = new ChannelSubscriptionScreen.SubscriptionListener() {
                    @Override
                    public void onSubscribed() {
                        // Повторяем нажатие после подписки
                        isStartSubscription = false;
                        keyDown( keycode, 1 );
                        keyUp( keycode );
                    }
                };
                // The intent carries the channel and program, either of which may be null here,
                // plus the listener, with its two boolean flags passed as true and false.
                glListener.startScreen( GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channel, program, true, false, onSubscribedListener) );
            }
            return true;
        }
        else
            return false;
    }

}
