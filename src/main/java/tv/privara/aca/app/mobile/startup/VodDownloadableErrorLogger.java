/*
 * RxJava error consumer, shared through a static instance, that logs a failed downloadable VOD
 * precache at debug level with the throwable appended.
 */
package tv.privara.aca.app.mobile.startup;

import io.reactivex.functions.Consumer;
import tv.privara.aca.common.Logger;

final class VodDownloadableErrorLogger<T> implements Consumer<Throwable> {
    public static final VodDownloadableErrorLogger instance = new VodDownloadableErrorLogger();

    @Override
    public final void accept(Throwable throwable) {
        Logger.logDebug(Logger.CONTROLLER, "VodDowloadable precaching error " + throwable);
    }
}
