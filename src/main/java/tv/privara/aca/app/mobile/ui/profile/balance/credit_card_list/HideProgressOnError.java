/*
 * Rx error consumer that hides the add-card fragment's progress bar when a request fails. It
 * neither logs nor displays the error.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import android.widget.ProgressBar;

import io.reactivex.functions.Consumer;

final class HideProgressOnError<T> implements Consumer<Throwable> {
    final AddCardWebFragment owner;

    HideProgressOnError(AddCardWebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Throwable error) {
        // When the fragment has no progress bar, nothing happens, because hideProgress would
        // dereference it.
        ProgressBar progressBar = AddCardWebFragment.getProgressBar(this.owner);
        if (progressBar != null) {
            ProgressViews.hideProgress(progressBar);
        }
    }
}
