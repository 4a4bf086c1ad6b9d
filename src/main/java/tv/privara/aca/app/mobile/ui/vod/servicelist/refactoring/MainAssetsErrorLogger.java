/*
 * RxJava error consumer for a failed main-assets request that writes one CONTROLLER-category error
 * line with the stored filter and the error text.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring;

import io.reactivex.functions.Consumer;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.common.Logger;

final class MainAssetsErrorLogger<T> implements Consumer<Throwable> {
    final VodFilter filter;

    MainAssetsErrorLogger(VodFilter filter) {
        this.filter = filter;
    }

    @Override
    public void accept(Throwable error) {
        Logger.logError(Logger.CONTROLLER, "Can't get main assets for " + filter + ", error: " + error);
    }
}
