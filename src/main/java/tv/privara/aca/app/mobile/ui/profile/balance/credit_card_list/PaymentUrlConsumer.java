/*
 * Handles a payment URL response for the add-card screen. A Success whose URL passes the
 * fragment's checkUrl is loaded into the fragment. An Error response, or a Success whose URL is
 * rejected, falls through to showError. A response of any other subtype returns without doing
 * anything.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import io.reactivex.functions.Consumer;
import ltd.abtech.plombir.api.MWResponse;
import ltd.abtech.plombir.dto.PaymentUrl;
import tv.privara.aca.common.Logger;

final class PaymentUrlConsumer<T> implements Consumer<MWResponse<PaymentUrl>> {
    final AddCardWebFragment owner;

    PaymentUrlConsumer(AddCardWebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(MWResponse<PaymentUrl> response) {
        if (response instanceof MWResponse.Success) {
            MWResponse.Success<PaymentUrl> success = (MWResponse.Success<PaymentUrl>) response;
            // The URL is read again after the check. A null URL that passes checkUrl is loaded as
            // an empty string.
            if (AddCardWebFragment.checkUrl(this.owner, success.getData().getUrl())) {
                String url = success.getData().getUrl();
                AddCardWebFragment.loadUrl(this.owner, url == null ? "" : url);
                return;
            }
        } else {
            if (!(response instanceof MWResponse.Error)) {
                return;
            }
            Logger.logError(Logger.UI, response);
        }
        // an error response or an unusable payment url
        AddCardWebFragment.showError(this.owner);
    }
}
