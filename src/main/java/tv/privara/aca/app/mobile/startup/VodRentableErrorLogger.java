/*
 * RxJava error consumer, shared through a static instance, that logs a failed rentable VOD
 * precache at debug level with the throwable appended.
 */
package tv.privara.aca.app.mobile.startup;

import io.reactivex.functions.Consumer;
import tv.privara.aca.common.Logger;

final class VodRentableErrorLogger<T> implements Consumer<Throwable> {
    public static final VodRentableErrorLogger instance = new VodRentableErrorLogger();

    @Override
    public final void accept(Throwable throwable) {
        Logger.logDebug(Logger.CONTROLLER, "VodRentable precaching error " + throwable);
    }
}
