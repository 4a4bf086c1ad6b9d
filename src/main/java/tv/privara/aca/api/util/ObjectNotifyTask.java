/*
 * Captures the arguments of one DispatchingListener.onSuccess call for posting, then replays them
 * unchanged into the owner's dispatchResponse when the task runs.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;

class ObjectNotifyTask implements Runnable
{
   final DispatchingListener owner;
   final AbstractRequest request;
   final String subject;
   final Object object;
   final long timestamp;
   final int flags;

   ObjectNotifyTask(DispatchingListener owner, AbstractRequest request, String subject, Object object, long timestamp, int flags)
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
      owner.dispatchResponse(request, subject, object, timestamp, flags);
   }

}
