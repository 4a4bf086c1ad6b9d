/*
 * Logs any failure from starting a download under the UI tag, as the error consumer of an RxJava
 * subscription.
 */
package tv.privara.aca.app.mobile.ui.download;

import io.reactivex.functions.Consumer;

import tv.privara.aca.common.Logger;

final class DownloadErrorSubscriber<T> implements Consumer<Throwable> {
   public static final DownloadErrorSubscriber INSTANCE = new DownloadErrorSubscriber();

   @Override
   public final void accept(Throwable error) {
      Logger.logError(Logger.UI, "Error during download starting: ", error);
   }
}
