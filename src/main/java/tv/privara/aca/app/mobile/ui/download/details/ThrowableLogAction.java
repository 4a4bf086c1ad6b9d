/*
 * Error consumer that writes each received throwable to the UI log category. It holds no state, so
 * one static instance is shared.
 */
package tv.privara.aca.app.mobile.ui.download.details;

import io.reactivex.functions.Consumer;

import tv.privara.frontstagesdk.util.Logger;

final class ThrowableLogAction<T> implements Consumer<Throwable> {
    public static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

    @Override
    public final void accept(Throwable e) {
        Logger.logError(Logger.UI, e);
    }
}
