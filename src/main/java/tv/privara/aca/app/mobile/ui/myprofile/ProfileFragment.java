/*
 * Hosts the profile screen content. On creation it logs the screen under the "MY" tag. Each view
 * creation binds a fresh ProfileComponents built from the injected ProfilePresenters. On destroy
 * it asks the presenters whether to report the recommendations as closed.
 */
package tv.privara.aca.app.mobile.ui.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.ProfileFragmentBinding2;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class ProfileFragment extends BaseAcaFragment<ProfilePresenters> implements ProfileContract {

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection happens here as a side effect, and the screen always reports itself available.
        injector.inject(this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelTimingLogger.INSTANCE.logScreen("MY");
        attachPresenter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProfileFragmentBinding2 binding = ProfileFragmentBinding2.inflate(inflater, container, false);
        // A new ProfileComponents is built each time the view is created, so each section
        // registers with its child presenter again at that point.
        binding.setViewModel(new ProfileComponents(this, presenter));
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Called before super.onDestroy, while the presenter and its children are still reachable.
        presenter.reportRecommendationsClosed();
        super.onDestroy();
    }
}
