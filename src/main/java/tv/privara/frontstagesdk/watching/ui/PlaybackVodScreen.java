/*
 * Plays VOD content. The screen copies the VOD and episode from its configurator, adds a full-size
 * VOD OSD, and subscribes to video-prepared and video-completed messages each time it is shown. A
 * prepared message for a new VOD series records that episode and refreshes the OSD. A completed
 * message schedules completedTask one second later on the Gdx thread, replacing any pending run,
 * and hiding the view cancels a pending run.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

public final class PlaybackVodScreen extends PlaybackScreen {
    
    /**
     * Milliseconds between MESSAGE_VIDEO_COMPLETED and the completion check.
     */
    private static final long COMPLETED_TASK_DELAY = 1000;

    private VODItemModel vod;
    /**
     * Episode last applied to the OSD; compared by reference in handleMessage and null-checked by
     * completedTask.
     */
    private Series episode;

    private PlaybackVodOsdView osd;
    
    public PlaybackVodScreen(GLListener listener) {
        super(listener);
    }
    
    @Override
    protected PlaybackVodOsdView getOsdView() {
        return osd;
    }
    
    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator)super.getScreenConfiguration();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GLListener.MESSAGE_VIDEO_PREPARED:
                CurrentContent currentContent = getCurrentContent();
                Series episode = currentContent.getSeries();
                // Skips non-VOD content, content without a series, and the very Series object
                // already tracked; the test is reference equality, so an equal but distinct object
                // still triggers a refresh.
                if (!currentContent.isVod() || episode == null || episode == this.episode) {
                    break;
                }
                this.episode = episode;
                osd.refresh();
                break;
            case GLListener.MESSAGE_VIDEO_COMPLETED:
                // Removing first means several completed messages within the delay give a single
                // run, one second after the last message.
                GdxHelper.removeRunnable(completedTask); // avoid multiple closing
                GdxHelper.runOnGdxThread(completedTask, COMPLETED_TASK_DELAY);
                break;
        }
    }
    
    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        ScreenConfigurator configurator = getScreenConfiguration();
        // Seeds the tracked episode so a prepared message carrying the same object does not
        // refresh again.
        this.episode = configurator.episode;
        this.vod = configurator.vod;
        
        osd = new PlaybackVodOsdView(mListener, getWidth());
        osd.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        addActor(osd);
    }

    @Override
    public void onHideView() {
        // Cancels a pending completion check so it cannot run after the screen is hidden.
        GdxHelper.removeRunnable(completedTask); 
        super.onHideView();
    }

    @Override
    public void onShowView() {
        super.onShowView();
        // Subscribes on every show, so the two messages reach handleMessage only after the view is
        // shown.
        subscribe(GLListener.MESSAGE_VIDEO_COMPLETED, GLListener.MESSAGE_VIDEO_PREPARED);
    }

    public static final class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        public final Series episode;
        public final VODItemModel vod;
        
        public ScreenConfigurator(VODItemModel vod, Series episode) {
            this.episode = episode;
            this.vod = vod;
        }
        
    }
    
    /**
     * Reads the current content when it runs, not when the completed message arrived, so a series
     * that started in the meantime counts.
     */
    private final Runnable completedTask = new Runnable() {
        @Override
        public void run() {
            CurrentContent currentContent = getCurrentContent();
            // Brings the WATCHING layer to the front unless both the tracked episode and the current
            // content's series are non-null.
            if (episode == null || currentContent.getSeries() == null) {
                getGlListener().bringToFront(GLListener.UiLayer.WATCHING, true);
            }
        }
    };

}
