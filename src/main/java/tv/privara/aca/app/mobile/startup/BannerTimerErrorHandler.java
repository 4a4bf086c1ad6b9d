/*
 * RxJava error consumer, shared through one static instance, that logs a failed banner timer at
 * error level under the controller tag.
 */
package tv.privara.aca.app.mobile.startup;

import io.reactivex.functions.Consumer;
import tv.privara.aca.common.Logger;

final class BannerTimerErrorHandler<T> implements Consumer<Throwable> {
    public static final BannerTimerErrorHandler instance = new BannerTimerErrorHandler();

    @Override
    public final void accept(Throwable throwable) {
        Logger.logError(Logger.CONTROLLER, "Timer failed, can't send show startup banner event", throwable);
    }
}
