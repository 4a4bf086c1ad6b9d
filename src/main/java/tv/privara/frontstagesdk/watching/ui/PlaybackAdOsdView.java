/*
 * Ad-playback variant of PlaybackOsdView. The constructor builds the header from the ad manager's
 * current index and total, hides the play/pause, forward and rewind buttons, and shows the
 * timeline position. refresh sets the duration text from the ad and then runs the internal act,
 * which moves the position label to the timeline's progress; progress changes from an inactive
 * view move it too.
 */
package tv.privara.frontstagesdk.watching.ui;

import com.badlogic.gdx.backends.android.AndroidKeys;

import ltd.abtech.plombir.dto.ads.Ad;
import ltd.abtech.plombir.dto.ads.VastAd;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TimeLine;

/**
 * Заголовок и тайм при воспроизведении рекламы
 */
public final class PlaybackAdOsdView extends PlaybackOsdView {

    private Ad ad;
    
    public PlaybackAdOsdView( final GLListener mainHandler, final int width, final Ad ad ) {
        super( mainHandler, width );
        
        this.ad = ad;
        AdManager manager = AdManager.INSTANCE;
        // The index is shifted by one for display, and the index text is added only when there is
        // more than one ad; e.g. index 0 with 3 ads fills in 1 and 3.
        final int adIndex = manager.getCurrentAdIndex() + 1;
        final int adNum = manager.getAdNum();
        
        String adHeader = TextHelper.getString(R.string.ad_message_wait);
        if (adNum > 1) {
            adHeader += TextHelper.getFmtString(R.string.ad_message_index, adIndex, adNum);
        }
        header.setText( adHeader );
        
        setPlayPauseButtonVisibility( false );
        setForwardButtonVisibility( false );
        setRewindButtonVisibility( false );
        setTimelinePosVisibility( true );
        
        refresh();
    }
    
    @Override
    public boolean keyUp( final int keycode ) {
        // Keys matched by AndroidKeys.isPlayPauseKey or AndroidKeys.isOkKey are consumed here and never reach the base handler.
        if ( AndroidKeys.isPlayPauseKey(keycode) || AndroidKeys.isOkKey(keycode) ) 
            return true;
        return super.keyUp(keycode);
    }
    
    public void refresh() {
        if ( null != ad )
            setDurationString(TextHelper.getFmtString( R.string.sec_time_format, ((VastAd) ad).getDuration() / 1000L ));
        onInternalAct();
    }
    
    @Override
    protected void handleProgressChanged( final TimeLine timeLine, final float progress, final boolean inactiveView ) {
        super.handleProgressChanged( timeLine, progress, inactiveView );
        
        // Only progress reported for an inactive view moves the position label here; other
        // progress is left to the base class.
        if ( inactiveView )
            updateTimelinePos(progress);
    }
    
    @Override
    protected void onInternalAct() {
        super.onInternalAct();
        
        updateTimelinePos( timeLine.getProgress() );
    }

}
