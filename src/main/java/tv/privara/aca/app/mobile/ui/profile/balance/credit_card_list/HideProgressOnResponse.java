/*
 * Rx consumer that hides the add-card fragment's progress bar once a payment URL response arrives.
 * The response is never inspected, so the bar is hidden for both success and error.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import android.widget.ProgressBar;

import io.reactivex.functions.Consumer;
import ltd.abtech.plombir.api.MWResponse;
import ltd.abtech.plombir.dto.PaymentUrl;

final class HideProgressOnResponse<T> implements Consumer<MWResponse<PaymentUrl>> {
    final AddCardWebFragment owner;

    HideProgressOnResponse(AddCardWebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(MWResponse<PaymentUrl> response) {
        // Skips the call when the fragment has no progress bar, because hideProgress dereferences
        // its argument.
        ProgressBar progressBar = AddCardWebFragment.getProgressBar(this.owner);
        if (progressBar != null) {
            ProgressViews.hideProgress(progressBar);
        }
    }
}
