/*
 * RxJava consumer that is handed a Disposable, as at subscription time, and ignores it; instead it
 * asks the presenter's currently attached view to setEmpty(true).
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments;

import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment;

final class BalanceLoadingConsumer<T> implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {

    @Override
    public final void accept(io.reactivex.disposables.Disposable disposable) {
        BaseListFragment baseListFragment = presenter.getView();
        // No attached view means there is nothing to update, so the call is skipped.
        if (baseListFragment != null) {
            baseListFragment.setEmpty(true);
        }
    }

    BalanceLoadingConsumer(AutoPaymentsPresenter autoPaymentsPresenter) {
        this.presenter = autoPaymentsPresenter;
    }

    final AutoPaymentsPresenter presenter;
}
