/*
 * A RequestListener wrapper that holds its target through a WeakReference, so the wrapper does not
 * keep the target reachable. Results are passed on only when the request is not cancelled and the
 * target is still referenced. Otherwise they are dropped without any call. AsyncListener and
 * MainThreadListener extend this, posting first and reaching these methods later.
 */
package tv.privara.aca.api.util;

import java.lang.ref.WeakReference;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;

public class WeakListener implements RequestListener
{
   /**
    * Cleared by release or by garbage collection, after which no result is delivered.
    */
   private final WeakReference<RequestListener> listenerRef;

   public WeakListener(RequestListener listener)
   {
      listenerRef = new WeakReference<RequestListener>(listener);
   }

   /**
    * Clears the reference before handing the listener to RequestManager.cancelByOwner, so later results
    * through this wrapper find nothing to deliver to.
    */
   public void release()
   {
      final RequestListener ret = listenerRef.get();
      listenerRef.clear();
      if (ret != null)
         RequestManager.cancelByOwner(ret);
   }

   @Override
   public void onSuccess(AbstractRequest<?> request, String subject, Object object, long timestamp, int flags)
   {
      // The request is checked before the reference, so a cancelled request is dropped even when
      // the target is alive.
      if (!request.isCancelled())
      {
         final RequestListener ret = listenerRef.get();
         if (ret != null)
            ret.onSuccess(request, subject, object, timestamp, flags);
      }
   }

   @Override
   public void onError(AbstractRequest<?> request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
   {
      // Same checks as onSuccess: a cancelled request or a cleared reference drops the error.
      if (!request.isCancelled())
      {
         final RequestListener ret = listenerRef.get();
         if (ret != null)
            ret.onError(request, subject, error, timestamp, flags);
      }
   }

}
