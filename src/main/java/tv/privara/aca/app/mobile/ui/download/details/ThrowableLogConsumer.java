/*
 * Stateless error consumer that logs every throwable it receives under the UI category. Callers
 * use its single shared instance.
 */
package tv.privara.aca.app.mobile.ui.download.details;

import io.reactivex.functions.Consumer;

import tv.privara.frontstagesdk.util.Logger;

final class ThrowableLogConsumer<T> implements Consumer<Throwable> {
    public static final ThrowableLogConsumer INSTANCE = new ThrowableLogConsumer();

    @Override
    public final void accept(Throwable e) {
        Logger.logError(Logger.UI, e);
    }
}
