/*
 * Player-backed details screen for a video-on-demand item. It reads its id, movie flag and
 * optional episode from fragment arguments. Injection starts playback, and the presenter later
 * calls showData, which shows either a single info pane or a two-tab pager. A not-found server
 * error closes the screen, and on tablets the toolbar and back navigation are set up once the view
 * exists.
 */
package tv.privara.aca.app.mobile.ui.download;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dramevan.NBNTV.R;

import app.databinding.TabbedPagerBinding;
import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.DefaultScreenFactory;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.app.mobile.ui.download.details.VodDetailsInfoFragment;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;

public class VodDetailsFragment extends PlayerFragment<EpisodeDetailsPresenter> implements PlayerPresenter.ScreenModeListener {
    /**
     * Cleared, not disposed, when the view is destroyed, so it stays usable if the view is created
     * again.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public static VodDetailsFragment newInstanceForEpisode(long id, long episodeId) {
        VodDetailsFragment fragment = VodDetailsFragment.newInstance(id, false);
        // Relies on newInstance having already set the argument bundle, so getArguments is not
        // null here.
        fragment.getArguments().putLong("episodeId", episodeId);
        return fragment;
    }

    /**
     * Shared with the pager adapter so the lone info pane and the pager's first tab are built the
     * same way from the same arguments.
     */
    static VodDetailsInfoFragment createInfoFragment(Fragment fragment, Bundle arguments) {
        return VodDetailsInfoFragment.Factory.newInstance(DefaultScreenFactory.getFragmentId(fragment), arguments.getBoolean("isMovie"));
    }

    /**
     * The arguments hold the id under "id" and the movie flag under "isMovie"; other methods read
     * these keys back.
     */
    public static VodDetailsFragment newInstance(long id, boolean isMovie) {
        VodDetailsFragment fragment = new VodDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("id", id);
        arguments.putBoolean("isMovie", isMovie);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected MvpView createView() {
        // The view and the loader view are the same EpisodeDetailsViewImpl, built with this
        // fragment.
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<EpisodeDataLoader.EpisodeResult> createPresenterFactory() {
        return new EpisodeDetailsViewImpl(this);
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {
        super.showError(error);

        // handling the error when a current asset wasn't found
        if (error.getErrorCode() == notFoundErrorCode && isAdded()) {
            // The check on isAdded stops navigation when the fragment is no longer attached to its
            // activity.
            Logger.logError(Logger.UI, "current asset not found, the vod details screen going to close", "error", notFoundErrorCode);
            getMainNavigator().popToRoot();
        }
    }

    public void showData(EpisodeDataLoader.EpisodeResult item) {
        // A result missing either its show or its episode falls back to the single info pane; only
        // when both are present does the episodes pager appear.
        if (item.show == null || item.episode == null) {
            showInfoFragment();
        } else {
            showEpisodesPager(item.episode);
        }
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection must come first because presenter is used just below.
        injector.injectVodDetailsFragment(this);

        // An explicit episode id, set by newInstanceForEpisode, plays that episode; without it the
        // presenter autoplays using the movie flag.
        if (getArguments().containsKey("episodeId")) {
            presenter.playEpisodeAt(DefaultScreenFactory.getFragmentId(this), getArguments().getLong("episodeId"));
        } else {
            presenter.playEpisodeWithAutoplay(DefaultScreenFactory.getFragmentId(this), getArguments().getBoolean("isMovie"));
        }
        return true;
    }

    public void showEpisodesPager(Episode episode) {
        TabbedPagerBinding binding = (TabbedPagerBinding) getBinding();
        // The adapter is set only once, so later showData calls keep the pager built for the first
        // episode.
        if (binding.viewPager.getAdapter() == null)
            binding.viewPager.setAdapter(new VodDetailsPagerAdapter(this, getChildFragmentManager(), episode));
    }

    @Override
    public void onScreenModeChanged(PlayerPresenter.PlayerScreenMode mode) {
        // Only landscape reacts: the toolbar hides in fullscreen and shows in any other mode,
        // while portrait leaves it as it is.
        if (OrientationUtil.isLandscape())
            setToolbarVisible(mode != PlayerPresenter.PlayerScreenMode.FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vod_details_fragment;
    }

    @Override
    protected String getTitle() {
        // Concatenates the id and the flag, so id 42 with isMovie false gives "42false".
        return String.valueOf(getArguments().getLong("id")) + String.valueOf(getArguments().getBoolean("isMovie"));
    }

    @Override
    protected boolean isFullscreenLayoutEnabled() {
        return true;
    }

    public void showInfoFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.info_container, createInfoFragment(this, getArguments()));
        // Allowing state loss stops the commit from throwing when showData arrives after the state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View container = view.findViewById(R.id.tablet_container);
        // The tablet container exists only in some layouts, so the listener is attached only when
        // it is found.
        if (container != null)
            ViewCompat.setOnApplyWindowInsetsListener(container, new TwoPaneInsetsListener(this));

        if (CommonUtils.getBooleanResource(R.bool.isTablet)) {
            // The toolbar is reached through the root layout and then the toolbar view itself.
            toolbar = view.findViewById(R.id.rootConstraintLayout)
                    .findViewById(R.id.toolbar).findViewById(R.id.toolbar);

            showBackNavigation();
        }
    }

    /**
     * Read once from resources when the class loads, then compared against error codes in
     * showError.
     */
    private static final int notFoundErrorCode = FormatUtils.getResourceInteger(R.integer.srv_err_movie_not_found);
}
