/*
 * Hosts the program screen for one channel, with a program calendar list in one container and, in
 * landscape, a description fragment in a second container beside it. Arguments written by
 * newInstance are read in onCreate and also form the presenter key. isAvailable injects the
 * presenter and tells it the channel and whether the layout is split. Program selections arriving
 * through onProgramSelected go to the presenter, which either replaces the side description
 * fragment or opens the player screen. Player screen mode changes hide the list and the toolbar in
 * fullscreen.
 */
package tv.privara.aca.app.mobile.ui.mvp.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import app.databinding.ProgramsContainerBinding;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.AcaActivity;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.programs.calendar.ProgramCalendarFragment;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;

public class ProgramDetailsFragment extends BaseAcaFragment<ProgramDetailsPresenter>
            implements ProgramDetailsView, ProgramArchiveFragment.ProgramSelectionListener, PlayerPresenter.ScreenModeListener, AcaActivity.BackPressHandler {

    /**
     * Packs the ids and the autoplay flag into the fragment arguments under the keys that onCreate
     * reads back.
     */
    public static ProgramDetailsFragment newInstance(long channelId, long programId, boolean autoPlay) {
        ProgramDetailsFragment fragment = new ProgramDetailsFragment();

        Bundle args = new Bundle();
        args.putLong("channel", channelId);
        args.putLong("program", programId);
        args.putBoolean("auto_play", autoPlay);
        fragment.setArguments(args);
        return fragment;
    }

    private long channelId;

    private long programId;

    private boolean isTablet;

    private boolean autoPlay;

    @Override
    public boolean onBackPressed() {
        // Only the split layout has a child description fragment. It gets the first chance to
        // handle back, and false leaves back to the activity.
        if (isTablet) {
            AcaActivity.BackPressHandler fragment = (tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment) getChildFragmentManager()
                    .findFragmentById(R.id.details_content);
            if (fragment != null) {
                return fragment.onBackPressed();
            }
        }

        return false;
    }

    @Override
    protected boolean isAvailable(AppInjector appInjector) {
        appInjector.inject(this);

        // isTablet becomes the presenter's expanded flag. With that flag set, clicks show details
        // in place instead of opening the player.
        presenter.selectProgram(channelId, isTablet);
        return Boolean.TRUE;
    }

    @Override
    public void loadProgram() {
        // Reached from ChannelPresenter.onViewReady through the presenter's reload. The screen
        // factory builds the detail fragment for the ids taken from the arguments.
        showFragment(getScreenFactory().newDetailFragment(channelId, programId));
    }

    @Override
    public void showProgram(ProgramModel program) {
        // A null program is ignored. Otherwise the player opens with autoplay off, for the
        // program's own channel and id rather than this fragment's.
        if (program != null) {
            getMainNavigator().openFragment(getScreenFactory().newPlayerFragment(program.channelId,
                                                                      program.id, false));
        }
    }

    @Override
    public void onProgramSelected(ProgramModel program, boolean isCatchupAvailable) {
        presenter.onProgramClicked(program);
    }

    @Override
    public void showProgramDetails(ProgramModel program) {
        // No program maps to -1, which then also serves as the fragment tag. Tags are program ids,
        // so clicking the program that is already visible does nothing.
        long programId = program != null ? program.id : -1;
        long channelId = this.channelId;

        Fragment existing = getChildFragmentManager().findFragmentByTag(String.valueOf(programId));
        if (existing != null && existing.isVisible())
            return;

        Fragment fragment = tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment.newInstance(channelId, programId, isTablet, autoPlay);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.details_content, fragment, String.valueOf(programId));
        // commitAllowingStateLoss lets the swap go through even after state was saved, though such
        // a change is not kept if the fragment is restored.
        fragmentTransaction.commitAllowingStateLoss();

        // Autoplay is passed only to the first details fragment shown here. Clearing it keeps
        // later selections from starting playback.
        autoPlay = false;
    }

    private View findListContainer() {
        View view = getView();
        return view != null ? view.findViewById(R.id.list_content) : null;
    }

    @Override
    public void setContentVisible(boolean visible) {
        // Before the view exists the lookup returns null and the visibility is left as it is.
        View right = findListContainer();
        if (right != null)
            right.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (isTablet) {
            View container = getView();
            if (container != null) {
                // the scrolling behavior is set only while the content is visible
                container = container.findViewById(R.id.programs_tablet_container_content);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
                // A null behavior detaches the content container from the app bar's scrolling.
                lp.setBehavior(visible ? new AppBarLayout.ScrollingViewBehavior() : null);
            }
        }
    }

    @Override
    public void onScreenModeChanged(PlayerPresenter.PlayerScreenMode mode) {
        presenter.onScreenModeChanged(mode);

        // The toolbar follows the same rule as the content: it is hidden only for FULLSCREEN.
        setToolbarVisible(mode != PlayerPresenter.PlayerScreenMode.FULLSCREEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Landscape is treated as the split, tablet layout. The value is read once per onCreate.
        isTablet = OrientationUtil.isLandscape();
        channelId = getArguments().getLong("channel");
        programId = getArguments().getLong("program");
        autoPlay = getArguments().getBoolean("auto_play");

        // The key joins the channel id, program id and autoplay flag as text. For example, channel
        // 5, program 42 and autoplay true give "542true".
        String key = String.valueOf(channelId) + String.valueOf(programId) + String.valueOf(autoPlay);
        attachPresenter(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgramsContainerBinding binding = ProgramsContainerBinding.inflate(inflater, container, false);
        // The layout binds to the channel presenter and reads its observable channel field.
        binding.setViewModel(presenter.getChannelPresenter());

        View v = binding.getRoot().findViewById(R.id.programs_layout);
        // The listener passes window insets on to the tablet content container.
        ViewCompat.setOnApplyWindowInsetsListener(v, new TabletInsetsListener(this));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Object listTag = "list";
        // The list fragment is added only when none with the "list" tag exists, so a re-created
        // view keeps the restored one instead of adding another.
        if (getChildFragmentManager().findFragmentByTag((String) listTag) == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.list_content, ProgramCalendarFragment.newInstance(channelId, programId), (String) listTag);
            fragmentTransaction.commit();
        }

        if (isTablet) {
            // In the split layout, the description for the initial program is added under its id
            // tag with autoplay off. showProgramDetails later replaces it, and skips the swap when
            // that same id is already visible.
            if (getChildFragmentManager().findFragmentByTag(String.valueOf(programId)) == null) {
                Fragment detailsFragment = tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment.newInstance(channelId, programId, isTablet, false);

                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.details_content, detailsFragment, String.valueOf(programId));
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
