/*
 * Consumer that, when passed a subscription's Disposable, leaves it untouched and shows the
 * progress indicator on the presenter's add-payment view, skipping the call if no view is
 * attached.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

final class AddPaymentProgressConsumer<T> implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {

    @Override
    public final void accept(io.reactivex.disposables.Disposable disposable) {
        AddPaymentView addPaymentView = AddPaymentPresenter
                .getView(presenter);
        if (addPaymentView != null) {
            addPaymentView.setProgressVisible(true);
        }
    }

    AddPaymentProgressConsumer(AddPaymentPresenter addPaymentPresenter) {
        this.presenter = addPaymentPresenter;
    }

    final AddPaymentPresenter presenter;
}
