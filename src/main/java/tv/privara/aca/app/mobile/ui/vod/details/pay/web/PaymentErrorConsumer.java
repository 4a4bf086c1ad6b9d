/*
 * Passes each Throwable unchanged to PaymentWebPresenter.notifyPayFailure, the same failure path
 * PaymentUrlConsumer uses for unsuccessful responses.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web;

final class PaymentErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    final PaymentWebPresenter fragment;

    PaymentErrorConsumer(PaymentWebPresenter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable throwable) {
        PaymentWebPresenter.notifyPayFailure(fragment, throwable);
    }
}
