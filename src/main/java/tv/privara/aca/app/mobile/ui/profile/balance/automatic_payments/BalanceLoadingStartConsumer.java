/*
 * RxJava consumer that takes a Disposable, ignores it, and switches the presenter's current list
 * view to its empty state with setEmpty(true).
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments;

import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment;

final class BalanceLoadingStartConsumer<T> implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {

    @Override
    public final void accept(io.reactivex.disposables.Disposable disposable) {
        BaseListFragment baseListFragment = this.presenter.getView();
        // getView can return null when no view is attached, and the update is then dropped.
        if (baseListFragment != null) {
            baseListFragment.setEmpty(true);
        }
    }

    BalanceLoadingStartConsumer(AutoPaymentsPresenter autoPaymentsPresenter) {
        this.presenter = autoPaymentsPresenter;
    }

    final AutoPaymentsPresenter presenter;
}
