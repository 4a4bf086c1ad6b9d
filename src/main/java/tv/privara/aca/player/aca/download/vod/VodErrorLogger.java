/*
 * A single shared Consumer<Throwable> that logs each error under Logger.CONTROLLER at error level
 * with the prefix "Error happened: ".
 */
package tv.privara.aca.player.aca.download.vod;

import tv.privara.aca.common.Logger;

final class VodErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public static final VodErrorLogger INSTANCE = new VodErrorLogger();

    @Override
    public final void accept(Throwable it) {
        Logger.logError(Logger.CONTROLLER, "Error happened: ", it);
    }
}
