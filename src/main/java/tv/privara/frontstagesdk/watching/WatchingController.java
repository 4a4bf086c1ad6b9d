package tv.privara.frontstagesdk.watching;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * Drives playback of channels, programs, recordings, VOD items and ads, and reports its progress
 * through the State values.
 */
public interface WatchingController {

    /**
     * Returns the main handler associated with this controller.
     */
    GLListener getMainHandler();

    /**
     * Returns instance of player associated with this controller.
     */
    PlayerHandler getPlayer();

    /**
     * Returns current internal state of controller.
     */
    @State
    int getState();

    /**
     * Returns time spent in a state returned by {@link #getState()}.
     */
    long getStateDuration();

    /**
     * Returns if playback is in buffering.
     */
    boolean isPlaybackInBuffering();

    /**
     * Returns currently preparing/prepared content.
     */
    CurrentContent getCurrentContent();

    /**
     * Returns id of the last played channel.
     */
    long getLastPlayedChannelId();

    /**
     * Returns if current content is live.
     */
    boolean isCurrentContentLive();

    /**
     * Returns if passed content should be handled as currently being prepared/prepared.
     */
    boolean isCurrentContent(VideoContent content);

    /**
     * Starts video content playback.
     */
    void playContent(VideoContent videoContent, boolean autoPlay, boolean userInitiated);

    void playChannel(ChannelModel channel, boolean userInitiated);

    void playLastOrAnyAvailableChannel(boolean immediately);

    void playAnyAvailableChannel();

    void playProgram(ProgramModel program, boolean userInitiated);

    void playPVROrder(PvrOrderModel pvrOrderModel, boolean userInitiated);

    void playMovie(VODItemModel vodItem, AbstractVodService vodService, PricingMatrix pricingMatrix, boolean play);

    void playTrailer(VODItemModel vodItem, AbstractVodService vodService, boolean immediately);

    void playSeries(VODItemModel vodItem, AbstractVodService vodService, Series series, boolean immediately);

    void playAd(VideoContent videoContent, boolean immediately, boolean userInitiated);

    /**
     * @return true if the key was handled
     */
    boolean keyDown(int keyCode, int flags);

    /**
     * @return true if the key was handled
     */
    boolean keyUp(int keyCode);

    void save(VideoContent videoContent);

    void notifyCompleted(VideoContent videoContent);

    boolean isStartPlayFromHistory();
    void setStartPlayFromHistory(boolean isSetOnceWhenFullscreenOnExit);


    /**
     * Used for {@link WatchingController#getState()}.
     */
    final class Helper {

        private Helper() {
        }

        /**
         * Intended for logging. Values outside the four states give "???" instead of throwing.
         */
        public static String toString(@State final int state) {
            String string;

            switch (state) {
                case State.IDLE:
                    string = "IDLE";
                    break;
                case State.PREPARING:
                    string = "PREPARING";
                    break;
                case State.PREPARED:
                    string = "PREPARED";
                    break;
                case State.ERROR:
                    string = "ERROR";
                    break;
                default:
                    string = "???";
                    break;
            }
            return string;
        }
    }

    /**
     * With SOURCE retention the annotation exists only for compile-time checks and cannot be read
     * at runtime. Keep the values distinct, and add any new state to Helper.toString as well.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        /**
         * Preparing process has not started yet.
         */
        int IDLE = 0;

        int PREPARING = 1;

        int PREPARED = 2;

        int ERROR = 3;
    }
}
