/*
 * Settings profile screen. Injection fills the fragment, a ProfileViewModel wrapping the presenter
 * serves as its view, and that view model's services list is bound to the layout before base setup
 * finishes.
 */
package tv.privara.aca.app.mobile.ui.settings.profile;

import android.os.Bundle;
import android.view.View;

import com.dramevan.NBNTV.R;

import app.databinding.ProfileFragmentBinding;
import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;
import tv.privara.aca.app.mobile.di.AppInjector;

public class ProfileFragment extends BaseBindingFragment<ProfilePresenter> {
    @Override
    protected MvpView createView() {
        // Each call builds a new ProfileViewModel through createPresenterFactory.
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        return new ProfileViewModel(presenter, this);
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Fills this fragment's injected members; the screen always reports itself available.
        injector.injectProfileFragment(this);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_profile_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ProfileFragmentBinding binding = (ProfileFragmentBinding) getBinding();
        // The cast requires the view instance to be a ProfileViewModel. Binding comes before
        // super.onViewCreated, so the layout already has its view model when base setup runs.
        binding.setViewModel(((ProfileViewModel)getViewInstance()).getServicesViewModel());

        super.onViewCreated(view, savedInstanceState);
    }
}
