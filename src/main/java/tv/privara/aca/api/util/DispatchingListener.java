/*
 * Base for listeners that take results through MainThreadDispatcher. onSuccess and onError post an
 * ObjectNotifyTask or ErrorNotifyTask. When run, these call the subclass's dispatchResponse or
 * dispatchError with the same arguments. The listener is held strongly by the tasks, unlike the
 * WeakListener wrappers.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.common.MainThreadDispatcher;

public abstract class DispatchingListener implements RequestListener
{
   @Override
   public void onSuccess(AbstractRequest<?> request, String subject, Object object, long timestamp, int flags)
   {
      // Cancellation is tested only here, before posting. A request cancelled after posting still
      // reaches dispatchResponse, because the task does not check again.
      if (!request.isCancelled())
         MainThreadDispatcher.post(new ObjectNotifyTask(this, request, subject, object, timestamp, flags));
   }

   @Override
   public void onError(AbstractRequest<?> request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
   {
      if (!request.isCancelled())
         MainThreadDispatcher.post(new ErrorNotifyTask(this, request, subject, error, timestamp, flags));
   }

   public abstract void dispatchResponse(AbstractRequest<?> request, String subject, Object object, long timestamp, int flags);
   public abstract void dispatchError(AbstractRequest<?> request, String subject, ExceptionWithErrorCode error, long timestamp, int flags);
}
