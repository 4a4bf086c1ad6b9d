/*
 * Hosts the favorite-channels list. It injects itself and always reports itself available,
 * inflates the profile favorites layout, and pairs its presenter with a new
 * FavoriteChannelsAdapter.
 */
package tv.privara.aca.app.mobile.ui.favorites.channels;

import com.dramevan.NBNTV.R;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import tv.privara.aca.app.mobile.di.AppInjector;

public class FavoriteChannelsFragment extends BaseBindingFragment<FavoriteChannelsPresenter> {

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectFavoriteChannelsFragment(this);
        return true;
    }

    @Override
    protected int getLayoutId() { return R.layout.profile_favorites_fragment; }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        // The adapter and every row its factory creates receive this same presenter field from the
        // base fragment.
        return new FavoriteChannelsAdapter(presenter);
    }

}
