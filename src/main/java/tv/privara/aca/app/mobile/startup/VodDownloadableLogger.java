/*
 * RxJava completion action, shared through a static instance, that logs at debug level that
 * downloadable VOD precaching finished.
 */
package tv.privara.aca.app.mobile.startup;

import io.reactivex.functions.Action;
import tv.privara.aca.common.Logger;

final class VodDownloadableLogger implements Action {
    public static final VodDownloadableLogger instance = new VodDownloadableLogger();

    @Override
    public final void run() {
        Logger.logDebug(Logger.CONTROLLER, "VodDowloadable precached");
    }
}
