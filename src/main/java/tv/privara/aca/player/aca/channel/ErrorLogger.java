/*
 * Shared RxJava error handler that logs each channel-tracking throwable at debug level and does
 * nothing else with it.
 */
package tv.privara.aca.player.aca.channel;

import io.reactivex.functions.Consumer;

import tv.privara.aca.common.Logger;

final class ErrorLogger implements Consumer<Throwable> {
   public static final ErrorLogger instance = new ErrorLogger();

   @Override
   public final void accept(Throwable throwable) {
      Logger.logDebug(Logger.CONTROLLER, "Channel track error:", throwable);
   }
}
