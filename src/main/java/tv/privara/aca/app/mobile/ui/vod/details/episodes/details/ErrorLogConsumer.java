/*
 * Logs every received Throwable under Logger.UI and does nothing else, so errors that reach it go
 * no further.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details;

import tv.privara.frontstagesdk.util.Logger;

/** Вспомогательный класс, записывающий полученную ошибку в журнал. */
final class ErrorLogConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    /**
     * accept keeps no state, so this one shared instance can serve any number of subscriptions.
     */
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Throwable throwable) {
        Logger.logError(Logger.UI, throwable);
    }
}
