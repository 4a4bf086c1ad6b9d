/*
 * Treats every MWResponse alike, whatever its kind or content, by calling the presenter's
 * onValueSet; the response object is never inspected.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments;

import ltd.abtech.plombir.api.MWResponse;

final class BalanceResponseConsumer<T> implements io.reactivex.functions.Consumer<MWResponse> {

    @Override
    public final void accept(MWResponse response) {
        presenter.onValueSet();
    }

    BalanceResponseConsumer(AutoPaymentsPresenter autoPaymentsPresenter) {
        this.presenter = autoPaymentsPresenter;
    }

    final AutoPaymentsPresenter presenter;
}
