/*
 * Base class for profile-screen sections. Each section binds to one child presenter, found by key
 * in the shared ProfilePresenters, and serves as that presenter's loader view. Loading state goes
 * to an observable flag for data binding, and errors go to the owning fragment.
 */
package tv.privara.aca.app.mobile.ui.myprofile;

import androidx.databinding.ObservableBoolean;

import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;
import app.mvp.view.Presenter;
import app.mvp.view.PresenterBinding;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.BaseAcaFragment;

public abstract class BaseViewModel<D, P extends Presenter<? extends MvpView>> extends PresenterBinding<P> implements LoaderView<D> {
    public final BaseAcaFragment<?> fragment;
    public final ObservableBoolean loading = new ObservableBoolean();

    public BaseViewModel(BaseAcaFragment<?> fragment, ProfilePresenters presenters, String presenterKey) {
        super(presenters.getChild(presenterKey));
        this.fragment = fragment;
    }

    /**
     * Subclasses call this themselves once their own fields are set, as FavoritesListViewModel
     * does, so the presenter attaches a fully built view.
     */
    protected final void registerSelf() {
        presenter.attachView(this);
    }

    @Override
    public void showLoading(boolean show) {
        this.loading.set(show);
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {
        fragment.showError3(error);
    }
}
