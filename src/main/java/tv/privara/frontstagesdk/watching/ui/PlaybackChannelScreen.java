/*
 * Runs channel playback. onCreate builds a full-size channel OSD view, adds it as a child actor
 * and asks it to start a subscription with the key code carried by this screen's configurator. The
 * screen may be pushed on the stack only while that OSD reports a subscription start, because the
 * parent PlaybackScreen always refuses.
 */
package tv.privara.frontstagesdk.watching.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;

public final class PlaybackChannelScreen extends PlaybackScreen {

    private PlaybackChannelOsdView osd;
    
    public PlaybackChannelScreen(GLListener listener) {
        super(listener);
    }

    @Override
    public boolean canBePushedOnStack() {
        // Needs onCreate to have run first, since osd is assigned only there.
        if (osd.isStartSubscription()) {
            return true;
        }
        return super.canBePushedOnStack();
    }
    
    @Override
    protected PlaybackChannelOsdView getOsdView() {
        return osd;
    }
    
    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // The cast holds only when the screen was started with this class's ScreenConfigurator;
        // any other configurator type throws ClassCastException.
        return (ScreenConfigurator)super.getScreenConfiguration();
    }
    
    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        osd = new PlaybackChannelOsdView(mListener, getWidth());
        osd.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        addActor(osd);
        // The key code stored in the configurator reaches the OSD only here, once per creation.
        osd.startSubscriptionIfNeeded(getScreenConfiguration().keycode);
    }
    
    public static final class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        
        /**
         * Set in the constructor and never changed; onCreate reads it through the cast
         * configurator.
         */
        private int keycode;
        
        public ScreenConfigurator(int keycode) {
            this.keycode = keycode;
        }
        
    }
    
}
