/*
 * Binds a fragment's presenter as a LoaderView and sends load errors back to the owning fragment's
 * showError3.
 */
package app.binding.util;

import app.mvp.view.PresenterBinding;
import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public abstract class ComponentViewModel<F extends BaseBindingFragment<P>, R, P extends PresenterLoader<?, ?, ?>>
        extends PresenterBinding<P> implements LoaderView<R> {

    protected final F owner;

    public ComponentViewModel(F owner) {
        // Binds whatever getPresenter returns at construction time, so the owner's presenter must
        // be set before this object is created.
        super(owner.getPresenter());
        this.owner = owner;
    }

    @Override
    public void showError(ExceptionWithErrorCode e) {
        owner.showError3(e);
    }
}
