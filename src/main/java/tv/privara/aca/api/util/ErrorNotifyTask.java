/*
 * Captures the arguments of one DispatchingListener.onError call for posting, then replays them
 * unchanged into the owner's dispatchError when the task runs.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;

class ErrorNotifyTask implements Runnable
{
   final DispatchingListener owner;
   final AbstractRequest request;
   final String subject;
   final ExceptionWithErrorCode error;
   final long timestamp;
   final int flags;

   ErrorNotifyTask(DispatchingListener owner, AbstractRequest request, String subject, ExceptionWithErrorCode error, long timestamp, int flags)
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
      owner.dispatchError(request, subject, error, timestamp, flags);
   }

}
