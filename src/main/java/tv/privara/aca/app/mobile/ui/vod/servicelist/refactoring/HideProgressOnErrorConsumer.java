/*
 * RxJava error consumer that, when a load fails, hides the stored view holder's progress bar by
 * setting it GONE; the error itself is not inspected.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring;

import android.view.View;

import io.reactivex.functions.Consumer;

final class HideProgressOnErrorConsumer<T> implements Consumer<Throwable> {
    final VodSectionsAdapter.VH holder;

    HideProgressOnErrorConsumer(VodSectionsAdapter.VH holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Throwable error) {
        holder.getProgressBar().setVisibility(View.GONE);
    }
}
