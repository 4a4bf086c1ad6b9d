/*
 * Subscription hook that behaves the same as ShowLoadingConsumer: on subscribe it sets the
 * attached list view empty, or skips when the presenter returns no view.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment;

final class ShowLoadingConsumerAlt<T> implements Consumer<Disposable> {
    final CreditCardListPresenter owner;

    ShowLoadingConsumerAlt(CreditCardListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Disposable disposable) {
        BaseListFragment view = CreditCardListPresenter.getAttachedView(this.owner);
        if (view != null) {
            view.setEmpty(true);
        }
    }
}
