/*
 * Rx consumer that calls the presenter's onValueSet for every response it receives, whether the
 * response is a success or an error.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import io.reactivex.functions.Consumer;
import ltd.abtech.plombir.api.MWResponse;

final class ReloadConsumer<T> implements Consumer<MWResponse> {

    final CreditCardListPresenter owner;

    ReloadConsumer(CreditCardListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(MWResponse response) {
        this.owner.onValueSet();
    }
}
