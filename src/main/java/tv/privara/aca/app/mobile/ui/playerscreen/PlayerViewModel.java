/*
 * Data-binding view model for player screens. Observable fields hold the loading, poster, status,
 * fullscreen and control state that layouts read, and PlayerView calls from the presenter either
 * set those fields or are handed to the owning fragment. The constructor wraps the child
 * PlayerPresenter in the inner player view model and hooks callbacks onto loading and
 * controlsVisible, so each change recomputes the buttons and the fragment controls. Binding
 * happens once per content in setTitle, guarded by playerStarted and reset by onContentEnded. A
 * fullscreen request is stored in pendingFullscreen and applied in the next showContent.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dramevan.NBNTV.R;

import app.binding.util.ComponentViewModel;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.player.aca.content.ContentItem;

public abstract class PlayerViewModel<F extends PlayerFragment<P>, R, P extends BasePlayerPresenter<?, ?, ?>>
        extends ComponentViewModel<F, R, P>
        implements PlayerView<R> {

    /**
     * Starts true, so the screen is in the loading state until showContent or hidePlaceholder
     * clears it.
     */
    public final ObservableBoolean loading = new ObservableBoolean(true);
    /**
     * The poster with its buy or play button: shown until content plays, and again with the placeholder.
     */
    public final ObservableBoolean showPoster = new ObservableBoolean(true);
    public final ObservableBoolean expanded = new ObservableBoolean(false);
    public final ObservableField<String> statusText = new ObservableField<>();
    public final ObservableField<String> nextContentTitle = new ObservableField<>();

    public final ObservableBoolean fullscreen = new ObservableBoolean(false);
    public final ObservableBoolean controlsVisible = new ObservableBoolean(true);
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableBoolean showMiniButton = new ObservableBoolean(false);

    public final ObservableBoolean nextEnabled = new ObservableBoolean(true);
    public final ObservableBoolean enabled = new ObservableBoolean(true);
    public final ObservableBoolean menuOpen = new ObservableBoolean(false);

    /**
     * The inner player's own view model. It is attached to the child presenter in the constructor
     * and again on each setTitle.
     */
    public final tv.privara.aca.app.mobile.ui.player.PlayerViewModel player;

    private final PlayerPresenter playerPresenter;
    private final Observable.OnPropertyChangedCallback controlsCallback = new ControlsStateCallback(this);

    /**
     * True once the player binding has been set up for this view
     */
    private boolean playerStarted = false;

    /**
     * Set by setMiniVisible. It disables the next button in ControlsStateCallback and, together
     * with fullscreen, decides whether the activity suppresses its controls.
     */
    boolean fullscreenRequested = false;

    /**
     * Enter fullscreen once the next content is shown
     */
    protected boolean pendingFullscreen = false;

    public PlayerViewModel(F fragment) {
        super(fragment);

        // This is the same null key under which BasePlayerPresenter registered its child, so this
        // is that PlayerPresenter.
        playerPresenter = (PlayerPresenter) presenter.getChild(null);

        player = new tv.privara.aca.app.mobile.ui.player.PlayerViewModel(playerPresenter);
        playerPresenter.attachView(player);

        loading.addOnPropertyChangedCallback(controlsCallback);
        loading.addOnPropertyChangedCallback(new PlayerStateCallback(this, fragment));
        controlsVisible.addOnPropertyChangedCallback(controlsCallback);
        // Run once directly so that nextEnabled and showMiniButton are correct before any property
        // changes.
        controlsCallback.onPropertyChanged(null, 0);
    }

    public void onMenuDismissed() {
        menuOpen.set(false);
    }

    public void toggleExpanded() {
        expanded.set(!expanded.get());
    }

    public final void collapsePlayer() {
        presenter.collapseToMini();
    }

    public final void requestFullscreen() {
        // The flag is set before onPlayNext so that the next showContent switches to fullscreen.
        pendingFullscreen = true;
        presenter.onPlayNext();
    }

    @Override
    public void showNextCountdown(long millisUntilFinished) {
        // Remaining time is shown in whole seconds, truncated: 4999 ms shows as 4.
        nextContentTitle.set(FormatUtils.formatString(com.dramevan.NBNTV.R.string.content_details_next_content_title, String.valueOf(millisUntilFinished / 1000L)));
    }

    @Override
    public void showStatus(String text) {
        statusText.set(text);
    }

    @Override
    public void showError(ExceptionWithErrorCode value) {
        super.showError(value);
        // An error puts the screen back into the loading state and clears the status text.
        loading.set(true);
        statusText.set(null);
    }

    @Override
    public void setScreenMode(PlayerPresenter.PlayerScreenMode screenMode) {
        // The fragment's layout is changed first, then the fullscreen flag, which is true only for
        // FULLSCREEN.
        owner.setScreenMode(screenMode);
        fullscreen.set(screenMode == PlayerPresenter.PlayerScreenMode.FULLSCREEN);
    }

    @Override
    public void showContent(ContentItem<?> value) {
        loading.set(false);
        showPoster.set(false);
        statusText.set(null);

        // Check if full screen should be applied after playback setup
        if (pendingFullscreen) {
            // The flag is cleared before switching, so a later showContent does not switch again.
            pendingFullscreen = false;
            playerPresenter.setScreenMode(PlayerPresenter.PlayerScreenMode.FULLSCREEN);
        }
    }

    @Override
    public void showPlaylist() {
        owner.getMainNavigator().openFragment(LoginFragment.newInstance(true));
    }

    public void openSocialMenu(View sharedView) {
        menuOpen.set(true);
        owner.showSocialShareMenu(sharedView, presenter.getSocialNetworkManager());
    }

    @Override
    public final void setTitle(String value) {
        // The player view is attached on every call but bound only the first time after
        // construction or onContentEnded. That first bind also resets loading and fullscreen.
        playerPresenter.attachView(player);

        if (!playerStarted) {
            player.bind(owner, value);
            playerStarted = true;
            loading.set(true);
            fullscreen.set(false);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        this.enabled.set(loading);
    }

    /**
     * The placeholder is the loading state: shown until content plays.
     */
    public void showPlaceholder() {
        loading.set(true);
        showPoster.set(true);
    }

    public void hidePlaceholder() {
        loading.set(false);
        showPoster.set(false);
    }

    @Override
    public void hideStatus() {
        // Hiding the status also returns the screen to loading, which fires both loading
        // callbacks.
        loading.set(true);
        statusText.set(null);
    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        controlsVisible.set(isVisible);
    }

    @Override
    public void showInfoDialog() {
        owner.showInfoDialog();
    }

    @Override
    public void setMiniVisible(boolean isVisible) {
        // Stores the flag, then recomputes activity suppression and both buttons.
        fullscreenRequested = isVisible;
        refreshFullscreenState();
    }

    @Override
    public void onDismissed() {
        // Dismissal arms fullscreen for the next shown content, as requestFullscreen does, but
        // without asking for the next item.
        pendingFullscreen = true;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        owner.setControlsEnabled(enabled);
    }

    @Override
    public void showSettings() {
        owner.showSettingsDialog();
    }

    @Override
    public void onContentEnded() {
        playerStarted = false;
    }

    @Override
    public void openRemote() {
        owner.openRemoteControl();
    }

    private void refreshFullscreenState() {
        // Example: fullscreenRequested true while not fullscreen passes false to the fragment. The
        // buttons are then recomputed as if a property had changed.
        owner.setPlayerControlsVisible(fullscreenRequested && fullscreen.get());
        controlsCallback.onPropertyChanged(null, 0);
    }

    protected final boolean isPlayerStarted() {
        return playerStarted;
    }
}
