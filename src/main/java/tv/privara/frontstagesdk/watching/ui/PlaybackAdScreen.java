/*
 * Playback screen for an ad: on creation it reads the Ad from its ScreenConfigurator, hides the
 * hub and quick-channel buttons and adds a full-size PlaybackAdOsdView, which getOsdView then
 * returns to the base screen.
 */
package tv.privara.frontstagesdk.watching.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import ltd.abtech.plombir.dto.ads.Ad;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;

/**
 * Экран воспроизведения рекламы
 */
public final class PlaybackAdScreen extends PlaybackScreen {
    
    /**
     * Конфигурация экрана
     */
    public static final class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        
        public final Ad ad;
        
        public ScreenConfigurator( final Ad ad ) {
            this.ad = ad;
        }
    }

    
    private PlaybackAdOsdView osd;
    private Ad ad;
    
    
    public PlaybackAdScreen( final GLListener mainHandler ) {
        super( mainHandler );
    }
    
    @Override
    protected PlaybackAdScreen.ScreenConfigurator getScreenConfiguration() {
        // The cast holds only when the screen was opened with this class's ScreenConfigurator; any
        // other configuration type throws ClassCastException.
        return (PlaybackAdScreen.ScreenConfigurator) super.getScreenConfiguration();
    }
    
    @Override
    protected PlaybackAdOsdView getOsdView() {
        // Null until onCreate has run.
        return osd;
    }
    
    @Override
    public void onCreate( final GLIntent intent ) {
        super.onCreate( intent );
        setHubButton( false );
        setQuickChannelButton( false );
        
        final PlaybackAdScreen.ScreenConfigurator conf = getScreenConfiguration();
        this.ad = conf.ad;              // Рекламный блок 
        // super.onCreate runs first, so the base screen is set up before the OSD is built with the
        // screen width and added.
        osd = new PlaybackAdOsdView( mListener, getWidth(), ad );
        osd.setDesiredSize( Actor.MATCH_PARENT, Actor.MATCH_PARENT );
        addActor( osd );
    }
    
}
