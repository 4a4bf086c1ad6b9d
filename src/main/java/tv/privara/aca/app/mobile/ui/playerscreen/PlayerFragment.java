/*
 * Base fragment for player screens that turns presenter and view-model calls into changes on the
 * Android view tree. onAttach builds a SystemUiController, and onCreate then builds an
 * OrientationController from it and the child PlayerPresenter, so that order is required.
 * onViewCreated starts the orientation controller and wires the controls layout's hidden and
 * multi-tap listeners. onDestroyView releases the controller unless the activity is only changing
 * configuration. setScreenMode switches the root ConstraintLayout between a player that fills its
 * parent and a 16:9 mini player with side margins, then syncs orientation, system UI and the
 * toolbar back icon.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dramevan.NBNTV.R;

import app.ui.loader.BaseBindingFragment;
import app.util.ScaleDimens;

import tv.privara.aca.app.mobile.AcaActivity;
import tv.privara.aca.app.mobile.ui.followme.FollowMeFragment;
import tv.privara.aca.app.mobile.ui.followme.LaunchRemoteControlDialog;
import tv.privara.aca.app.mobile.ui.player.OrientationController;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.app.mobile.ui.player.SystemUiController;
import tv.privara.aca.app.mobile.ui.social.SocialNetworkPopup;
import tv.privara.aca.app.mobile.ui.remote_control.RemoteControlActivity;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.PlayerControlsLayout;
import tv.privara.aca.domain.social.SocialNetworkManager;

/**
 * Abstract base class for video player screens.
 */
public abstract class PlayerFragment<P extends BasePlayerPresenter<?, ?, ?>>
        extends BaseBindingFragment<P>
        implements AcaActivity.BackPressHandler {

    /**
     * Created in onAttach. It applies the system UI flags and reports visibility back through
     * FragmentControlsListener.
     */
    private SystemUiController playerCoordinator;
    /**
     * Created in onCreate, once the presenter exists. It is started in onViewCreated and released
     * in onDestroyView.
     */
    private OrientationController playerController;

    protected Toolbar toolbar;

    public void loadContent(String title) {
        presenter.setPlayerTitle(title);
    }

    public void restartPlayer() {
        presenter.resumePlayer();
    }

    /**
     * Pauses the player only while it plays; a paused player stays paused.
     */
    public void pausePlayback() {
        PlayerPresenter player = presenter != null ? presenter.getPresenter() : null;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        // With no presenter or no child player, this does nothing.
        PlayerPresenter player = presenter != null ? presenter.getPresenter() : null;
        if (player != null) {
            player.stopPlayback();
        }
    }

    protected abstract boolean isFullscreenLayoutEnabled();

    public final void setPlayerControlsVisible(boolean visible) {
        // The activity's suppressed state is set to visible. PlayerViewModel passes true only when
        // fullscreen was requested and the player is fullscreen.
        getAcaActivity().setSuppressed(visible);
    }

    @Override
    public boolean onBackPressed() {
        // Leave fullscreen for the mini player; otherwise the press is not handled here
        P presenter = this.presenter;
        if (presenter != null && presenter.getPresenter() != null && presenter.getPresenter().isFullscreen()) {
            presenter.getPresenter().setScreenMode(PlayerPresenter.PlayerScreenMode.MINI);
            return true;
        }

        return false;
    }

    /**
     * Shows the seconds label on the pressed side, hides the other side's label and flashes the
     * first arrow. A long press adds two more arrows, staggered by 150 ms, and hides the label
     * after 300 ms. After a short press the label stays visible.
     */
    public void showSeekFeedback(int seconds, boolean forward, boolean longPress) {
        View layout = getView();
        if (layout != null) {
            CustomCompatTextView rewindText = layout.findViewById(forward ? R.id.rewind_forward_text : R.id.rewind_back_text);
            rewindText.setVisibility(View.VISIBLE);
            rewindText.setText(FormatUtils.formatString(R.string.timeout_sec, seconds).toLowerCase());
            layout.findViewById(forward ? R.id.rewind_back_text : R.id.rewind_forward_text).setVisibility(View.INVISIBLE);

            fadeOutAfterDelay(layout.findViewById(forward ? R.id.rewind_forward : R.id.rewind_back), 0);
            if (longPress) {
                fadeOutAfterDelay(layout.findViewById(forward ? R.id.rewind_forward2 : R.id.rewind_back2), 150);
                fadeOutAfterDelay(layout.findViewById(forward ? R.id.rewind_forward3 : R.id.rewind_back3), 300);
                rewindText.postDelayed(() -> rewindText.setVisibility(View.INVISIBLE), 300);
            }
        }
    }

    public void showSocialShareMenu(View view, SocialNetworkManager socialNetworkManager) {
        // The popup reports selections and dismissal to SocialShareListener, which passes them to
        // the presenter and the view model.
        ListPopupWindow popup = new SocialNetworkPopup(getContext(), socialNetworkManager, new SocialShareListener(this));
        popup.setAnchorView(view);
        popup.show();
    }

    public void openRemoteControl() {
        RemoteControlActivity.start(getContext());
    }

    public void showSettingsDialog() {
        new LaunchRemoteControlDialog().show(getChildFragmentManager(), null);
    }

    public void showInfoDialog() {
        new FollowMeFragment().show(getChildFragmentManager(), null);
    }

    public void refreshControls() {
        // PlayerStateCallback calls this on every change of loading, and here it pauses the
        // orientation controller.
        playerController.pause();
    }

    public void setControlsEnabled(boolean enabled) {
        // The enabled flag is forwarded as the orientation controller's rotation lock.
        playerController.setRotationLocked(enabled);
    }

    public void showPlayerControls(boolean visible) {
        if (getView() != null) {
            PlayerControlsLayout controlsLayout = getView().findViewById(R.id.playerControls);
            controlsLayout.setHidden(!visible);
        }
    }

    protected void showBackNavigation() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The toolbar back arrow goes through onBackPressed, so in fullscreen it drops the player
        // to mini mode.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void setScreenMode(PlayerPresenter.PlayerScreenMode playMode) {
        View view = getView();
        // This does nothing without a view. The constraint set is cloned from the current layout,
        // so only the constraints changed below are replaced.
        if (view != null) {
            ConstraintLayout layout = view.findViewById(R.id.rootConstraintLayout);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout);

            if (playMode == PlayerPresenter.PlayerScreenMode.FULLSCREEN) {
                // Fullscreen: the root fills its parent when the subclass allows it, there are no
                // side margins and no aspect ratio, and the player is pinned to the parent's top
                // and bottom.
                setLayoutSize(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                applyPlayerConstraints(layout, 0, constraintSet);

                constraintSet.setDimensionRatio(R.id.playerLayout, null);
                constraintSet.connect(R.id.playerLayout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraintSet.connect(R.id.playerLayout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            } else {
                // Any mode other than FULLSCREEN is laid out as mini. The root wraps its height,
                // side margins come from the mini-mode dimension, and the player's height follows
                // its width at 16:9, with its top and bottom links cleared.
                setLayoutSize(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                applyPlayerConstraints(layout, ScaleDimens.getPixelSize(R.dimen.player_layout_mini_mode_margins), constraintSet);

                constraintSet.setDimensionRatio(R.id.playerLayout, "h,16:9");
                constraintSet.clear(R.id.playerLayout, ConstraintSet.TOP);
                constraintSet.clear(R.id.playerLayout, ConstraintSet.BOTTOM);
            }

            constraintSet.applyTo(layout);

            playerController.setScreenMode(playMode);

            // Only MINI shows the system UI; every other mode hides it. The toolbar back icon is
            // likewise removed in MINI and shown otherwise.
            if (playMode == PlayerPresenter.PlayerScreenMode.MINI) {
                playerCoordinator.showSystemUi();
            } else {
                playerCoordinator.hideSystemUi();
            }

            if (toolbar != null) {
                if (playMode == PlayerPresenter.PlayerScreenMode.MINI) {
                    toolbar.setNavigationIcon(null);
                } else {
                    showBackNavigation();
                }
            }
        }
    }

    protected void onControlsHidden(boolean hidden) {
        // A null presenter is only logged and does not stop the flag update below. The hidden flag
        // reaches the presenter as it is. Hidden controls get the normal UI flags, and shown
        // controls get the immersive ones.
        Logger.logError(Logger.UI, this.presenter == null, "PlayerControlsLayout.OnHiddenListener called when UI destroyed");

        P presenter = this.presenter;
        if (presenter != null) {
            presenter.setMiniControlsVisible(hidden);
        }

        if (hidden) {
            playerCoordinator.applyUiFlags();
        } else {
            playerCoordinator.applyImmersiveFlags();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here, before onCreate, so that the OrientationController built there can receive
        // it.
        playerCoordinator = new SystemUiController(getActivity(), new FragmentControlsListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs both the presenter set up by the base fragment's onCreate and the
        // SystemUiController from onAttach.
        playerController = new OrientationController(this, (PlayerPresenter) presenter.getChild(null), playerCoordinator);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // getActivity must be non-null here. The controller is kept across a configuration change
        // and released on any other view destruction.
        if (!getActivity().isChangingConfigurations()) {
            playerController.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PlayerViewModel viewModel = (PlayerViewModel) getViewInstance();
        // On resume, fullscreen with visible controls gets the normal UI flags again, the same
        // flags onControlsHidden applies when the layout reports hidden.
        if (viewModel.fullscreen.get() && viewModel.controlsVisible.get()) {
            playerCoordinator.applyUiFlags();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerController.start();

        View playerLayout = view.findViewById(R.id.playerLayout);
        // A layout without the player view or its controls fails here, before any listener is
        // wired.
        if (playerLayout == null) {
            throw new IllegalStateException("Player layout not found");
        }

        PlayerControlsLayout controlsLayout = playerLayout.findViewById(R.id.playerControls);
        if (controlsLayout == null) {
            throw new IllegalStateException("PlayerControlLayout not found");
        }

        controlsLayout.setOnHiddenListener(new ControlsHiddenListener(this));
        // A multi-tap seek is ignored if the presenter or its child is gone by then.
        controlsLayout.setMultiTapListener((seconds, forward, longPress) -> {
            P presenter = this.presenter;
            if (presenter != null && presenter.getPresenter() != null) {
                presenter.getPresenter().seekSteps(seconds, forward, longPress);
            }
        });
    }

    private void fadeOutAfterDelay(View view, int delay) {
        // The view starts transparent and visible, animates alpha to 1 over 250 ms after the
        // delay, and is then set invisible, so each arrow flashes once.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1)
                .withEndAction(() -> view.setVisibility(View.INVISIBLE))
                .setStartDelay(delay)
                .setDuration(250)
                .start();
    }

    private void setLayoutSize(ConstraintLayout layout, int width, int height) {
        // The root's size changes only when the subclass enables fullscreen layout; otherwise its
        // layout params are left alone.
        if (isFullscreenLayoutEnabled()) {
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layout.setLayoutParams(layoutParams);
        }
    }

    private void applyPlayerConstraints(ConstraintLayout layout, int margins, ConstraintSet constraintSet) {
        // This lookup only feeds the log. The margins are set through the constraint set by id
        // either way.
        ViewGroup playerLayout = layout.findViewById(R.id.playerLayout);
        Logger.logError(Logger.UI, playerLayout == null, "There is no playerLayout");

        constraintSet.setMargin(R.id.playerLayout, ConstraintSet.LEFT, margins);
        constraintSet.setMargin(R.id.playerLayout, ConstraintSet.RIGHT, margins);
    }
}
