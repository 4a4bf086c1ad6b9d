/*
 * Consumer run with a subscription's Disposable, which it does not use; it puts the presenter's
 * add-payment view into its refreshing state, and does nothing when getView yields null.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

final class AddPaymentLoadingConsumer<T> implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {

    @Override
    public final void accept(io.reactivex.disposables.Disposable disposable) {
        AddPaymentView addPaymentView = AddPaymentPresenter
                .getView(presenter);
        if (addPaymentView != null) {
            addPaymentView.setRefreshing(true);
        }
    }

    AddPaymentLoadingConsumer(AddPaymentPresenter addPaymentPresenter) {
        this.presenter = addPaymentPresenter;
    }

    final AddPaymentPresenter presenter;
}
