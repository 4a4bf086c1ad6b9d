/*
 * Subscribe-time Rx hook: when the stream is subscribed, it marks the presenter's attached list
 * view as empty. It does nothing if no view is attached.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment;

final class ShowLoadingConsumer<T> implements Consumer<Disposable> {
    final CreditCardListPresenter owner;

    ShowLoadingConsumer(CreditCardListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Disposable disposable) {
        // The view is looked up at subscription time, so a null result at that moment skips the
        // update.
        BaseListFragment view = CreditCardListPresenter.getAttachedView(this.owner);
        // The null check stops setEmpty from being called when getAttachedView returns nothing.
        if (view != null) {
            view.setEmpty(true);
        }
    }
}
