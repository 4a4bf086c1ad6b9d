/*
 * On any MWResponse, success or error, fetches the add-payment view through the presenter's static
 * getView accessor and, when a view is attached, switches it back to the form with showForm.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import ltd.abtech.plombir.api.MWResponse;

final class AddPaymentDoneConsumer<T> implements io.reactivex.functions.Consumer<MWResponse> {

    @Override
    public final void accept(MWResponse response) {
        AddPaymentView addPaymentView = AddPaymentPresenter
                .getView(presenter);
        if (addPaymentView != null) {
            addPaymentView.showForm();
        }
    }

    AddPaymentDoneConsumer(AddPaymentPresenter addPaymentPresenter) {
        this.presenter = addPaymentPresenter;
    }

    final AddPaymentPresenter presenter;
}
