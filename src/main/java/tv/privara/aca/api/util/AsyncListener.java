/*
 * Wraps a RequestListener in a WeakListener and defers every result. onSuccess and onError only
 * pack their arguments into an AsyncObjectTask or AsyncErrorTask and post it through
 * MainThreadDispatcher. When the task runs, it calls deliverSuccess or deliverError. These reach
 * the WeakListener versions, which drop cancelled requests and collected listeners.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.common.MainThreadDispatcher;

public class AsyncListener extends WeakListener
{
   public AsyncListener(RequestListener listener)
   {
      super(listener);
   }

   @Override
   public void onSuccess(AbstractRequest<?> request, String subject, Object object, long timestamp, int flags)
   {
      // Nothing is checked before posting, so cancellation and the weak reference are only tested
      // later, when the task runs.
      MainThreadDispatcher.post(new AsyncObjectTask(this, request, subject, object, timestamp, flags));
   }

   @Override
   public void onError(AbstractRequest<?> request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
   {
      MainThreadDispatcher.post(new AsyncErrorTask(this, request, subject, error, timestamp, flags));
   }

   // Hands the posted result to the weakly held listener
   void deliverSuccess(AbstractRequest<?> request, String subject, Object object, long timestamp, int flags)
   {
      super.onSuccess(request, subject, object, timestamp, flags);
   }

   /**
    * Like deliverSuccess, it goes through the WeakListener check, so an error for a request
    * cancelled after posting is dropped.
    */
   void deliverError(AbstractRequest<?> request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
   {
      super.onError(request, subject, error, timestamp, flags);
   }

}
