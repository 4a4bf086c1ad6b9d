/*
 * Handles a middleware response carrying a payment URL. A Success opens its URL in the presenter's
 * attached WebPaymentView, and any other response goes to notifyPayFailure.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web;

import ltd.abtech.plombir.api.MWResponse;
import ltd.abtech.plombir.dto.PaymentUrl;

final class PaymentUrlConsumer<T> implements io.reactivex.functions.Consumer<MWResponse<PaymentUrl>> {
    final PaymentWebPresenter fragment;

    PaymentUrlConsumer(PaymentWebPresenter fragment) {
        this.fragment = fragment;
    }

    public final void accept(MWResponse<PaymentUrl> response) {
        if (response instanceof MWResponse.Success) {
            WebPaymentView view = PaymentWebPresenter.viewOf(fragment);
            // If no view is attached, a successful URL is dropped and no failure is reported.
            if (view != null) {
                view.openPaymentUrl(((PaymentUrl) ((MWResponse.Success) response).getData()).getUrl());
                return;
            }
            return;
        }
        PaymentWebPresenter.notifyPayFailure(fragment, response);
    }
}
