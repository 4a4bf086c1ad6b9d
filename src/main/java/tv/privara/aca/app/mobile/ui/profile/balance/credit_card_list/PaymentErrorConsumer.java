/*
 * Rx error consumer for the payment URL request: it logs the throwable under the UI tag and then
 * shows the fragment's error state.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import io.reactivex.functions.Consumer;
import tv.privara.aca.common.Logger;

final class PaymentErrorConsumer<T> implements Consumer<Throwable> {
    final AddCardWebFragment owner;

    PaymentErrorConsumer(AddCardWebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logError(Logger.UI, error);
        AddCardWebFragment.showError(this.owner);
    }
}
