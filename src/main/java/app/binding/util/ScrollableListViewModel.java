/*
 * List view model that forwards scroll events and errors to its hosting fragment. onScrolled
 * passes the event on only when the fragment implements ScrollListener and otherwise logs a
 * warning, and showError calls the fragment's showError3.
 */
package app.binding.util;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

public class ScrollableListViewModel<D, VM extends ItemViewModel<D, P>, P extends PresenterLoader<?, ?, ?>> extends ListViewModel<D, VM, P> implements ScrollListener {

    protected final BaseBindingFragment<P> parent;

    public ScrollableListViewModel(BaseBindingFragment<P> parent, int columns, P presenter, ListViewModel.ItemViewModelFactory<D, VM> itemFactory) {
        super(columns, presenter, itemFactory);
        this.parent = parent;
    }

    @Override
    public void onScrolled(int first) {
        Logger.logWarn(Logger.CONTROLLER, !(parent instanceof ScrollListener), "Fragment is not instance of ScrollableReponseListViewModel");
        // Without this check, a fragment that does not implement ScrollListener would raise a
        // ClassCastException; here the event is simply dropped.
        if (parent instanceof ScrollListener) {
            ((ScrollListener) parent).onScrolled(first);
        }
    }

    @Override
    public void showError(ExceptionWithErrorCode e) {
        parent.showError3(e);
    }
}
