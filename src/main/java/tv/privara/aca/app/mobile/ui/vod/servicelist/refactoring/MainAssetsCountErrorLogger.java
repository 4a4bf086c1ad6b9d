/*
 * RxJava error consumer for a failed main-assets count request: it writes one CONTROLLER-category
 * error line naming the stored filter and the error's string form.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring;

import io.reactivex.functions.Consumer;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.common.Logger;

final class MainAssetsCountErrorLogger<T> implements Consumer<Throwable> {
    final VodFilter filter;

    MainAssetsCountErrorLogger(VodFilter filter) {
        this.filter = filter;
    }


    @Override
    public void accept(Throwable error) {
        Logger.logError(Logger.CONTROLLER, "Can't get main assets count for " + filter + ", error: " + error);
    }
}
