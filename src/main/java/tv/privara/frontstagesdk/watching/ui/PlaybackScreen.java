/*
 * Base for playback screens. It passes a six-second timeout to the parent constructor and gives
 * the subclass's OSD view the first chance at every key event. It turns on the hub and
 * quick-channel buttons on creation, and on destroy drops the subscriptions of the screen and the
 * OSD before releasing the OSD.
 */
package tv.privara.frontstagesdk.watching.ui;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;

public abstract class PlaybackScreen extends AbstractScreen {

    /**
     * 6 * 1000 gives 6000 ms, handed to AbstractScreen together with the true flag.
     */
    private static final long CLOSE_ALL_SCREENS_TIMEOUT_MS = 6 * 1000;
    
    public PlaybackScreen(GLListener listener) {
        super(listener, true, CLOSE_ALL_SCREENS_TIMEOUT_MS);
    }
    
    @Override
    public boolean canBePushedOnStack() {
        return false;
    }    
    
    protected abstract PlaybackOsdView getOsdView();
    
    @Override
    public boolean keyDown(int keyCode, int repeat) {
        // getOsdView can be null before a subclass builds its OSD in onCreate; a key the OSD
        // consumes never reaches AbstractScreen.
        if (getOsdView() != null && getOsdView().keyDown(keyCode, repeat)) {
            return true;
        }
        return super.keyDown(keyCode, repeat);
    }
    
    @Override
    public boolean keyUp(int keyCode) {
        if (getOsdView() != null && getOsdView().keyUp(keyCode)) {
            return true;
        }
        return super.keyUp(keyCode);
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);
    }
    
    @Override
    public void onDestroy() {
        // Subscriptions go first, then the OSD's own subscriptions and resources, and
        // super.onDestroy runs last.
        unsubscribeAll();
        PlaybackOsdView osd = getOsdView();
        if (osd != null) {
            AbstractScreen.unsubscribeAll(osd);
            osd.release();
        }
        super.onDestroy();
    }
    
}
