/*
 * The same deferral as AsyncListener, but it posts through CommonUtils.postToMainThread. onSuccess
 * and onError wrap their arguments in a MainObjectTask or MainErrorTask. When the task runs,
 * deliverSuccess or deliverError pass them to the WeakListener versions, which drop cancelled
 * requests and collected listeners.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.common.CommonUtils;

public class MainThreadListener extends WeakListener
{
   public MainThreadListener(RequestListener listener)
   {
      super(listener);
   }

   @Override
   public void onSuccess(AbstractRequest<?> request, String subject, Object object, long timestamp, int flags)
   {
      // Nothing is checked before posting. Cancellation and the weak reference are tested only
      // when the task runs.
      CommonUtils.postToMainThread(new MainObjectTask(this, request, subject, object, timestamp, flags));
   }

   @Override
   public void onError(AbstractRequest<?> request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
   {
      CommonUtils.postToMainThread(new MainErrorTask(this, request, subject, error, timestamp, flags));
   }

   // Hands the posted result to the weakly held listener
   void deliverSuccess(AbstractRequest<?> request, String subject, Object object, long timestamp, int flags)
   {
      super.onSuccess(request, subject, object, timestamp, flags);
   }

   /**
    * Errors go through the same delivery-time checks as successes in deliverSuccess.
    */
   void deliverError(AbstractRequest<?> request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
   {
      super.onError(request, subject, error, timestamp, flags);
   }

}
