/*
 * Binding state for the player controls. It implements PlayerView by writing the observable fields
 * the layout reads, and it sends click handlers on to the PlayerPresenter. bind must run before
 * any call that uses playerFragment (setAdState, setFullscreenAllowed, onShareClick). bind stores
 * the fragment and attaches an AcaPlayer, built on the fragment's player container, to the
 * presenter. Changes to the position, duration and buffer-duration fields run
 * ProgressClampCallback, which recomputes volume. The secondary banner depends on the ads
 * countdown and on mini mode together.
 */
package tv.privara.aca.app.mobile.ui.player;

import android.widget.FrameLayout;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.player.aca.AcaPlayer;

public class PlayerViewModel implements PlayerView {
    private PlayerFragment playerFragment;

    public final ObservableBoolean isLoading = new ObservableBoolean(false);
    public final ObservableBoolean isPaused = new ObservableBoolean(false);
    public final ObservableBoolean isSeeking = new ObservableBoolean(false);
    public final ObservableBoolean isMini = new ObservableBoolean(true);
    public final ObservableBoolean isSeekable = new ObservableBoolean(false);
    public final ObservableBoolean isInteractive = new ObservableBoolean(true);

    public final ObservableBoolean isWaitingForAds = new ObservableBoolean(false);
    public final ObservableField<String> waitMessage = new ObservableField<>();
    public final ObservableBoolean isSecondaryVisible = new ObservableBoolean(false);
    public final ObservableInt durationSeconds = new ObservableInt(0);
    public final ObservableInt positionSeconds = new ObservableInt(0);
    public final ObservableInt bufferedSeconds = new ObservableInt(0);
    public final ObservableInt bufferDurationSeconds = new ObservableInt(0);
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> secondarySubtitle = new ObservableField<>();
    public final ObservableBoolean isCastVisible = new ObservableBoolean(true);
    public final ObservableBoolean isLocked = new ObservableBoolean(false);
    public final ObservableBoolean isMuted = new ObservableBoolean(false);
    public final ObservableBoolean isFullscreenButtonVisible = new ObservableBoolean(false);
    public final ObservableField<String> titleText = new ObservableField<>();

    public final boolean isTablet = OrientationUtil.isLandscape();

    /**
     * The download state starts as INITIAL with a value of 0L, until onDownloadStateChanged
     * replaces it.
     */
    public final ObservableField<DownloadViewControlButton.State> downloadState = new ObservableField<>(new DownloadViewControlButton.State(0L, DownloadViewControlButton.State.Type.INITIAL));

    public final ObservableInt volume = new ObservableInt(0);

    /**
     * The playing channel is a favourite. favoriteButtonHidden is a plain field, which the binding
     * reads again as the screen mode or the ads state changes: hidden for content of no channel.
     */
    public final ObservableBoolean favoriteSelected = new ObservableBoolean(false);
    public boolean favoriteButtonHidden = true;
    private ChannelModel channel;

    /**
     * One callback instance is shared by all the fields it is registered on.
     */
    private final Observable.OnPropertyChangedCallback clampCallback = new ProgressClampCallback(this);
    private final PlayerPresenter presenter;

    public PlayerViewModel(PlayerPresenter presenter) {
        this.presenter = presenter;

        durationSeconds.addOnPropertyChangedCallback(clampCallback);
        positionSeconds.addOnPropertyChangedCallback(clampCallback);
        bufferDurationSeconds.addOnPropertyChangedCallback(clampCallback);
    }

    /**
     * This is true only while ads are counting down outside mini mode. A countdown in fullscreen
     * gives true, and the same countdown in mini gives false. It must run again after either input
     * changes, which showAdsCountdown and onScreenModeChanged both do.
     */
    private void updateWaitMessage() {
        isSecondaryVisible.set(isWaitingForAds.get() && !isMini.get());
    }

    public PlayerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setAdState(int adId, boolean isAd, boolean isFree) {
        playerFragment.showSeekFeedback(adId, isAd, isFree);
    }

    @Override
    public void setPlaybackTimes(long position, long duration, long bufferPosition, long bufferDuration) {
        // The casts narrow long to int, so values above Integer.MAX_VALUE wrap. Each set on a
        // registered field runs the clamp callback at once.
        positionSeconds.set((int) position);
        durationSeconds.set((int) duration);
        bufferDurationSeconds.set((int) bufferDuration);
        bufferedSeconds.set((int) bufferPosition);
    }

    @Override
    public void setTitle(CharSequence title) {
        // title must not be null. toString drops any styling and keeps plain text.
        titleText.set(title.toString());
    }

    @Override
    public void setSubtitles(String subtitle, String secondary) {
        this.subtitle.set(subtitle);
        this.secondarySubtitle.set(secondary);
    }

    public void bind(PlayerFragment playerFragment, final String sessionKey) {
        this.playerFragment = playerFragment;

        // The fragment's view must already exist, and its player container must be a FrameLayout,
        // or this line throws.
        presenter.attachPlayback(new AcaPlayer((FrameLayout) playerFragment.getView().findViewById(R.id.player), sessionKey));

        // Each new binding starts in mini mode.
        isMini.set(true);
    }

    @Override
    public void onDownloadStateChanged(DownloadViewControlButton.State state) {
        downloadState.set(state);
    }

    @Override
    public void showAdsCountdown(boolean visible, int index, int count) {
        isWaitingForAds.set(visible);

        // The banner visibility is updated at once from the new isWaitingForAds value.
        updateWaitMessage();

        // A single ad uses its own string. Otherwise index is treated as zero-based and shown as
        // index + 1, so index 0 of 3 is formatted with 1 and 3.
        if (count == 1) {
            waitMessage.set(FormatUtils.getString(R.string.wait_ads_ending_only_one));
        } else {
            waitMessage.set(FormatUtils.formatString(R.string.wait_ads_ending, index + 1, count));
        }
    }

    @SuppressWarnings("unused")
    public void onRetry() {
        presenter.onClosed();
    }

    @Override
    public void onScreenModeChanged(PlayerPresenter.PlayerScreenMode screenMode) {
        isMini.set(screenMode == PlayerPresenter.PlayerScreenMode.MINI);
        updateWaitMessage();
        // Any change of screen mode turns auto-play off and clears the lock. Lock and auto-play
        // always move together, as they do in toggleLock.
        getPresenter().setAutoPlay(false);
        isLocked.set(false);
    }

    @Override
    public void onUserStateChanged(DownloadViewControlButton.State state) {
        presenter.setDownloadState(state);
    }

    @Override
    public void setLoading(boolean value) {
        isLoading.set(value);
    }

    @SuppressWarnings("unused")
    public void onCloseClicked() {
        presenter.onPlayClicked();
    }

    @Override
    public void setInteractive(boolean value) {
        isInteractive.set(value);
    }

    @SuppressWarnings("unused")
    public void onFullscreenClicked() {
        presenter.reportContentView();
    }

    /**
     * Share in the player's controls opens the player screen's social network menu at the button.
     */
    public void onShareClick(android.view.View anchor) {
        ((tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel<?, ?, ?>) playerFragment.getViewInstance()).openSocialMenu(anchor);
    }

    @SuppressWarnings("unused")
    public void toggleLock() {
        // Flips the lock, and auto-play then follows the new lock state.
        isLocked.set(!isLocked.get());
        presenter.setAutoPlay(isLocked.get());
    }

    @Override
    public void setSecondaryVisible(boolean value) {
        isFullscreenButtonVisible.set(value);
    }

    @Override
    public void setFullscreenVisible(boolean value) {
        isMuted.set(value);
    }

    @Override
    public void setPaused(boolean value) {
        isPaused.set(value);
    }

    @Override
    public void setMuted(boolean value) {
        isSeeking.set(value);
    }

    @Override
    public void setCastVisible(boolean value) {
        isCastVisible.set(value);
    }

    @Override
    public void setFullscreenAllowed(boolean isLoadable) {
        playerFragment.showPlayerControls(isLoadable);
    }

    @Override
    public void setSeekable(boolean isSeekable) {
        this.isSeekable.set(isSeekable);
    }

    @Override
    public void setChannel(ChannelModel channel) {
        this.channel = channel;
        // A null channel hides the favourite button and clears its selected state.
        favoriteButtonHidden = channel == null;
        favoriteSelected.set(channel != null && channel.isFavorite());
    }

    /**
     * Toggles the playing channel's favourite state at the MW, as the channel page's toggle does.
     */
    public void onFavoriteClick() {
        // Does nothing when no channel is playing.
        if (channel != null) {
            // The new value is the inverse of the model's current flag. favoriteSelected is set
            // straight away, without reading the cache back.
            boolean favorite = !channel.isFavorite();
            ComponentLocator.getChannelCache().setFavorite(channel.id, favorite);
            favoriteSelected.set(favorite);
        }
    }
}
