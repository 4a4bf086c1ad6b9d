/*
 * Captures the arguments of one MainThreadListener.onSuccess call for
 * CommonUtils.postToMainThread, then replays them unchanged into the owner's deliverSuccess when
 * the task runs.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;

class MainObjectTask implements Runnable
{
   final MainThreadListener owner;
   final AbstractRequest request;
   final String subject;
   final Object object;
   final long timestamp;
   final int flags;

   MainObjectTask(MainThreadListener owner, AbstractRequest request, String subject, Object object, long timestamp, int flags)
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
