package app.binding.util;

import android.view.View;

import app.mvp.view.Presenter;
import app.mvp.view.PresenterBinding;
import app.ui.loader.PresenterLoader;

public class ItemViewModel<T, P extends PresenterLoader<?, ?, ?>> extends PresenterBinding<P> {

    protected final T item;

    public ItemViewModel(T item, P parent) {
        super(parent);
        this.item = item;
    }

    // Forwards the click to the presenter when it listens for item clicks
    public void onClick(View ignored) {
        // Presenters that do not implement ItemClickListener ignore the click.
        Presenter p = presenter;
        if (p instanceof ItemClickListener) {
            ((ItemClickListener<T>) p).onItemClicked(item);
        }
    }
}
