/*
 * Calls a player view takes to show playback times, titles, the ad countdown, state flags, control
 * visibility, the screen mode and the playing channel. It also takes the download-state callbacks
 * it inherits from DownloadControl. PlayerViewModel implements it with data-binding observables.
 */
package tv.privara.aca.app.mobile.ui.player;

import app.mvp.view.MvpView;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ui.download.DownloadControl;

public interface PlayerView extends MvpView, DownloadControl {
    void setAdState(int adId, boolean isAd, boolean isFree);

    void setPlaybackTimes(long position, long duration, long bufferPosition, long bufferDuration);

    void setTitle(CharSequence title);

    void setSubtitles(String subtitle, String secondary);

    void showAdsCountdown(boolean visible, int index, int count);

    void onScreenModeChanged(PlayerPresenter.PlayerScreenMode screenMode);

    void setLoading(boolean value);

    void setInteractive(boolean value);

    void setSecondaryVisible(boolean value);

    void setFullscreenVisible(boolean value);

    void setPaused(boolean value);

    void setMuted(boolean value);

    void setCastVisible(boolean value);

    void setFullscreenAllowed(boolean isLoadable);

    void setSeekable(boolean isSeekable);

    /**
     * The channel of the content that starts, for its favourite button; null for other content.
     */
    void setChannel(ChannelModel channel);
}
