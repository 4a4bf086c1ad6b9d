/*
 * Rx subscription hook that makes the add-card fragment's progress bar visible. It is the
 * counterpart of HideProgressOnResponse and HideProgressOnError, which hide the same bar.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import android.widget.ProgressBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class ShowProgressConsumer<T> implements Consumer<Disposable> {
    final AddCardWebFragment owner;

    ShowProgressConsumer(AddCardWebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Disposable disposable) {
        // Nothing is shown when the fragment has no progress bar.
        ProgressBar progressBar = AddCardWebFragment.getProgressBar(this.owner);
        if (progressBar != null) {
            ProgressViews.showProgress(progressBar);
        }
    }
}
