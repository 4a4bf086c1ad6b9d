/*
 * A single shared Consumer<Throwable> that logs a failure to remove outdated downloads at warning
 * level under Logger.CONTROLLER, together with the throwable.
 */
package tv.privara.aca.player.aca.download.vod;

import tv.privara.aca.common.Logger;

final class RemoveOutdatedErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final RemoveOutdatedErrorConsumer INSTANCE = new RemoveOutdatedErrorConsumer();

    @Override
    public final void accept(Throwable it) {
        Logger.logWarn(Logger.CONTROLLER, "Can't removeAllOutdatedDownloads: ", it);
    }
}
