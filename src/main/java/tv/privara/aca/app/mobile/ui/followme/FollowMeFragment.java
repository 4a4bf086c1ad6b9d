/*
 * Hosts the STB picker as a dialog whose layout and behaviour depend on one "isPlayer" argument.
 * The fragment injects its FollowMePresenter, passes player mode to it, and builds a
 * StbListPresenter as the view that renders the list. A child connect dialog reports its closing
 * through onChildDismissed.
 */
package tv.privara.aca.app.mobile.ui.followme;

import android.os.Bundle;

import com.dramevan.NBNTV.R;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import tv.privara.aca.app.mobile.di.AppInjector;

public class FollowMeFragment extends BaseBindingFragment<FollowMePresenter> {
    /**
     * Stores the mode in the arguments so it survives re-creation of the fragment.
     */
    public static FollowMeFragment newInstance(boolean isPlayer) {
        FollowMeFragment fragment = new FollowMeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPlayer", isPlayer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        // The returned StbListPresenter is the view instance that onChildDismissed later casts
        // back.
        return new StbListPresenter(this, presenter, isPlayer());
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection must happen before the presenter is touched on the next line.
        injector.inject(this);
        presenter.setShowMultiple(isPlayer());
        return true;
    }

    @Override
    protected int getLayoutId() {
        return isPlayer() ? R.layout.follow_me_player_layout : R.layout.followme_fragment;
    }

    public boolean isPlayer() {
        // With no arguments, or no stored flag, the fragment defaults to player mode.
        return getArguments() == null || getArguments().getBoolean("isPlayer", true);
    }

    public void onChildDismissed() {
        ((StbListPresenter)getViewInstance()).dismissIfDone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.FollowMeDialog);
    }
}
