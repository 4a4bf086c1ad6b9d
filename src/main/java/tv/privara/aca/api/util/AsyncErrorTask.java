/*
 * Captures the arguments of one AsyncListener.onError call so they can be posted through
 * MainThreadDispatcher, then replays them unchanged into the owner's deliverError when the task
 * runs.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;

class AsyncErrorTask implements Runnable
{
   final AsyncListener owner;
   final AbstractRequest request;
   final String subject;
   final ExceptionWithErrorCode error;
   final long timestamp;
   final int flags;

   AsyncErrorTask(AsyncListener owner, AbstractRequest request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
   {
      this.owner = owner;
      this.request = request;
      this.subject = subject;
      this.error = error;
      this.timestamp = timestamp;
      this.flags = flags;
   }

   @Override
   public void run()
   {
      owner.deliverError(request, subject, error, timestamp, flags);
   }

}
