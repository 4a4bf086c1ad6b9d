/*
 * RxJava completion action, shared through a static instance, that logs at debug level that
 * rentable VOD precaching finished.
 */
package tv.privara.aca.app.mobile.startup;

import io.reactivex.functions.Action;
import tv.privara.aca.common.Logger;

final class VodRentableLogger implements Action {
    public static final VodRentableLogger instance = new VodRentableLogger();

    @Override
    public final void run() {
        Logger.logDebug(Logger.CONTROLLER, "VodRentable precached");
    }
}
