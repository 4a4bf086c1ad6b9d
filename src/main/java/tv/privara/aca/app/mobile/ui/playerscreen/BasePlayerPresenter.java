/*
 * Base presenter for player screens. It owns a child PlayerPresenter, registered under the null
 * key and fetched back by getPresenter, and routes that child's callbacks to its own view and to
 * overridable hooks. Content reaches playback through playContent, which hands a preparation step
 * to the adult content guard; when that step runs, ads are loaded, the view shows the item and
 * non-VOD items tick the rate state machine. A five-second countdown drives playing the next item:
 * startCountdown stores the action in pendingAction, and CountdownListener runs it when the timer
 * finishes unless cancelCountdown or collapseToMini has cleared it first.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import android.app.Activity;
import android.os.CountDownTimer;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.common.CountDownTimerFactory;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.ads.AdsManager;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.rate.RateStateMachine;
import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.player.aca.channel.ChannelTracker;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.source.BaseContent;

public abstract class BasePlayerPresenter<R, L extends PresenterLoader.Loader<R>, V extends PlayerView<R>>
        extends PresenterLoader<R, L, V>
        implements PlayerPresenter.DownloadStateListener {

    /**
     * Action to run when the countdown finishes, left package-visible so CountdownListener can
     * read it. Null means no countdown is armed, and cancelCountdown and collapseToMini check this
     * before they act.
     */
    Runnable pendingAction = null;

    private CountDownTimer countdownTimer;
    private final AdultContentGuard adultContentGuard;
    private final RateStateMachine rateManager;
    private final HouseholdController terminalManager;
    private final SocialNetworkManager socialNetworkManager;

    public BasePlayerPresenter(
            L loader,
            AdultContentGuard adultContentGuard,
            CountDownTimerFactory countDownTimerFactory,
            AdsManager adsManager,
            RateStateMachine rateManager,
            VodPrefs connectionState,
            HouseholdController terminalManager,
            SocialNetworkManager socialNetworkManager,
            ChannelTracker channelTracker) {

        super(loader);
        // The timer runs five seconds and ticks every second. The listener holds this presenter,
        // so onFinish reads pendingAction when the timer ends, not when the timer was built.
        this.countdownTimer = countDownTimerFactory.createTimer(
                5000L,
                1000L,
                new CountdownListener(this));
        this.adultContentGuard = adultContentGuard;
        this.rateManager = rateManager;
        this.terminalManager = terminalManager;
        this.socialNetworkManager = socialNetworkManager;

        // The child is stored under the null key, which getPresenter and PlayerViewModel also use
        // to look it up. A screen-mode change goes to the view first and then to the
        // onScreenModeChanged hook. This presenter is also passed in as the download state
        // listener.
        addChild(null, new PlayerPresenter(
                mode -> {
                    ((PlayerView)getMvpView()).setScreenMode(mode);
                    onScreenModeChanged(mode);
                },
                enabled -> ((PlayerView)getMvpView()).setControlsEnabled(enabled),
                this::onContentReady,
                this::onPlaybackError,
                new PlayerNavListener(this, connectionState),
                new PresenterBridge(this),
                this::onPlaybackStarted, this::onPlayerClosed,
                adsManager,
                visible -> ((PlayerView) getMvpView()).setMiniVisible(visible),
                this,
                channelTracker));
    }

    void setMiniControlsVisible(boolean visible) {
        getMvpView().setControlsVisible(visible);
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();

        // The view title is the household's active terminal id, or an empty string when there is
        // no household.
        String host = terminalManager.hasHousehold() ? String.valueOf(terminalManager.getHousehold().getActiveTerminalId()) : "";
        getMvpView().setTitle(host);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // On detach the view is told the content ended, which lets PlayerViewModel bind the player
        // again later. Any armed countdown is then dropped, and the player returns to mini mode.
        getMvpView().onContentEnded();
        collapseToMini();
    }

    public abstract void onPlayNext();

    @Override
    public void onDownloadStateChanged(DownloadViewControlButton.State state) {

    }

    /**
     * Null content is ignored. Preparation is wrapped in a runnable and handed to the guard
     * together with skipAdultCheck, and no cancel action is given.
     */
    protected final void playContent(ContentItem<?> content, boolean skipAdultCheck) {
        if (content != null) {
            final Runnable contentRunnable = () -> prepareContent(content);
            executeOrShowDialog(skipAdultCheck, contentRunnable, null);
        }
    }

    public final void executeOrShowDialog(boolean skipAdultCheck, Runnable contentRunnable, Runnable cancelRunnable) {
        adultContentGuard.enterIfAllowed(skipAdultCheck, contentRunnable, cancelRunnable);
    }

    public void setPlayerTitle(String text) {
        getPresenter().showMessage(text);
    }

    protected void onScreenModeChanged(PlayerPresenter.PlayerScreenMode screenMode) {
    }

    protected void onSocialShare(SocialNetworkManager.SocialNetworkType socialNetwork, Activity activity) {
    }

    protected void onPlaybackStarted(BaseContent<?> source) {
    }

    protected abstract void onContentReady(ContentItem<?> content);

    protected void onPlayerClosed() {
    }

    protected final PlayerPresenter getPresenter() {
        return (PlayerPresenter) getChild(null);
    }

    /**
     * The timer is cancelled before it starts, so a second call restarts the full five seconds.
     * The newest callback replaces any earlier one.
     */
    protected final void startCountdown(String message, Runnable callback) {
        pendingAction = callback;
        countdownTimer.cancel();
        countdownTimer.start();
        getMvpView().showStatus(message);
    }

    protected SocialNetworkManager getSocialNetworkManager() {
        return socialNetworkManager;
    }

    protected final void updateMiniState(boolean visible) {
        PlayerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setProgressVisible(visible);
        }
    }

    /**
     * This only acts while a countdown is armed. Because pendingAction is cleared, a finish that
     * still arrives runs nothing.
     */
    protected final void cancelCountdown() {
        if (pendingAction != null) {
            pendingAction = null;
            countdownTimer.cancel();
        }
    }

    /**
     * Unlike cancelCountdown, this also switches the child player to MINI and hides the status
     * text. It still acts only when a countdown was armed and does nothing otherwise.
     */
    public final void collapseToMini() {
        if (pendingAction != null) {
            pendingAction = null;
            countdownTimer.cancel();
            getPresenter().setScreenMode(PlayerPresenter.PlayerScreenMode.MINI);
            getMvpView().hideStatus();
        }
    }

    public void resumePlayer() {
        getPresenter().verifyAccess();
    }

    private void onPlaybackError(ContentItem<?> item, ExceptionWithErrorCode exception) {
        getMvpView().showError(exception);
    }

    /**
     * This runs only through the guard. If the child presenter is missing, nothing is shown. The
     * rate tick happens only when a rate state machine was supplied and the item's type reports
     * isNotVod.
     */
    private void prepareContent(ContentItem<?> item) {
        PlayerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadAds(item);

            getMvpView().showContent(item);

            if (rateManager != null && item.getType().isNotVod()) {
                rateManager.onStateTick();
            }
        }
    }
}
