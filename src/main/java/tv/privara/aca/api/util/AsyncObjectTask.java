/*
 * Captures the arguments of one AsyncListener.onSuccess call so they can be posted through
 * MainThreadDispatcher, then replays them unchanged into the owner's deliverSuccess when the task
 * runs.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;

class AsyncObjectTask implements Runnable
{
   final AsyncListener owner;
   final AbstractRequest request;
   final String subject;
   final Object object;
   final long timestamp;
   final int flags;

   AsyncObjectTask(AsyncListener owner, AbstractRequest request, String subject, Object object, long timestamp, int flags)
   {
      this.owner = owner;
      this.request = request;
      this.subject = subject;
      this.object = object;
      this.timestamp = timestamp;
      this.flags = flags;
   }

   @Override
   public void run()
   {
      owner.deliverSuccess(request, subject, object, timestamp, flags);
   }

}
