/*
 * Collects finished playback states in a local event store and uploads them in batches from one
 * background thread. recordPlayback fills a pooled record with the state and session info and
 * posts it to a handler. The handler saves the record, returns it to the pool and, while the store
 * holds uploadable events, schedules a send after the configured delay. The send enqueues a report
 * request, and its listener calls onRequestDone, which restarts the delay clock and schedules the
 * next send if events remain. flush skips the wait, while takeReports, submitReport and
 * purgeStorage read, delete or clear stored events directly on the caller's thread.
 */
package tv.privara.aca.player.aca.playbackstats;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.requests.dispatch.RequestService;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.pool.Poolable;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.player.aca.utils.BsaReportRequest;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

/**
 * Utility class to send playback reports.
 *
 * @see BsPlaybackState
 */
public class PlaybackStatsReporter {

   private static final int LOG_BSA = 1024;

   /**
    * Message codes read by ReportHandler.handleMessage; MSG_RECORD carries a PlaybackEventRecord
    * in msg.obj, and the others carry nothing.
    */
   private static final int MSG_PURGE = 0;
   private static final int MSG_RECORD = 1;
   private static final int MSG_SCHEDULE_SEND = 2;
   private static final int MSG_FLUSH  = 3;
   private static final int MSG_SELF   = 4;
   private  static final int MSG_SEND  = 5;
   private  static final int MSG_AGAIN = 6;

   /**
    * Enqueues a new BsaReportRequest with RequestService, passing caller as its listener;
    * dispatchPending ignores the returned string.
    */
   private static String serializeRequest(RequestListener caller, Object requestId) {
      BsaReportRequest request = new BsaReportRequest();
      return RequestService.getInstance().enqueue(request, caller, requestId);
   }

   /**
    * Removes the given report's events from storage on the caller's thread; any failure is logged
    * and swallowed.
    */
   public static void submitReport(Report report) {
      try {
         getStorage().deleteEvents(report);
      } catch (Exception e) {
         Logger.logError(LOG_BSA, e);
      }
   }

   /**
    * Records the playback if the state is reportable, has a duration and has started.
    *
    * @param state playback state to record
    */
   public static void recordPlayback(BsPlaybackState state) {
      if (state != null                &&
            state.isReportable() &&
            state.hasDuration()  &&
            state.hasStarted()          ) {
         // Null here means session info could not be loaded; the record is already back in the
         // pool and this playback is not recorded.
         PlaybackEventRecord report = acquireReport();
         if (report != null) {
            ReportHandler handler = getHandler();
            report.withPlaybackState(state);
            // Once queued, the record belongs to the handler thread, which saves and pools it, so
            // the caller must not touch it again.
            handler.enqueueReport(report);
         }
      }
   }

   private static void release(PlaybackEventRecord report) {
      if (report != null) {
         getPool().release(report);
      }
   }

   /**
    * Runs on the handler thread. The record goes back to the pool even when saving throws, so
    * pooled records are not lost.
    */
   private static void sendAndRelease(final PlaybackEventRecord report) {
      try {
         getStorage().saveEvent(report);
      } catch (Exception e) {
         Logger.logError(LOG_BSA, e);
      } finally {
         release(report);
      }
   }

   /**
    * Reads a batch sized by getBatchLimit, with the second argument true; returns null rather than
    * an empty list when the store throws.
    */
   public static List<Report> takeReports() {
      try {
         return getStorage().getReport(getBatchLimit(), true);
      } catch (Exception e) {
         Logger.logError(LOG_BSA, e);
         return null;
      }
   }

   /**
    * Asks the handler thread to send at once if uploadable events exist, cancelling any delayed
    * send.
    */
   public static void flush() {
      getHandler().sendEmptyMessage(MSG_FLUSH);
   }

   /**
    * Asks the handler thread to schedule a delayed send if uploadable events exist; a send already
    * pending keeps its time.
    */
   public static void scheduleReport() {
      getHandler().sendEmptyMessage(MSG_SCHEDULE_SEND);
   }

   public static void purgeStorage() {
      try {
         getStorage().clear();
      } catch (Exception e) {
         Logger.logError(LOG_BSA, e);
      }
   }

   /**
    * The holder classes create the store, handler thread and pool on first use, since a class is
    * initialized only once.
    */
   private static EventStore getStorage() {
      return StorageHolder.storage;
   }

   private static ReportHandler getHandler() {
      return HandlerHolder.handler;
   }

   private static Poolable.ObjectPool<PlaybackEventRecord> getPool() {
      return PoolHolder.pool;
   }

   /**
    * The configured limit is kept only within 8192..65536 inclusive; anything else, including zero
    * or negative, becomes 24576. For example, 4096 gives 24576 and 32768 stays 32768.
    */
   private static long getBatchLimit() {
      final long batchLimit = Services.getAppConfig().getBsaReportLimit();
      final long positiveLimit;
      if (8192 <= batchLimit && batchLimit  <= 64 * 1024) {// expected 8..64K
         positiveLimit = batchLimit;
      } else {
         positiveLimit = 24 * 1024;  // default value
      }
      return positiveLimit;
   }

   private static RequestListener getListener() {
      return ListenerHolder.listener;
   }

   // --------------------------------------------------------------------
   // Private

   private static boolean canUpload() {
      // This check gates every schedule and send decision in the handler.
      return getStorage().hasEvents(true);
   }

   /**
    * Acquires a pooled report holder with loaded session info.
    * @return pooled report, or null if the session info is not available
    */
   private static PlaybackEventRecord acquireReport() {
      // The record is taken from the pool before loading session info, so on failure it must be
      // handed back through release.
      final PlaybackEventRecord report = getPool().acquire();
      if (report.loadSessionInfo()) {
         return report;
      } else {
         release(report);
         return null;
      }
   }

   /**
    * Called by ReportListener after success or error, on whatever thread delivers the callback; it
    * only posts MSG_SELF, so the timing state changes only on the handler thread.
    */
   static void onRequestDone() {
      Logger.logDebug(LOG_BSA);
      getHandler().sendEmptyMessage(MSG_SELF);
   }

   private static void dispatchPending() {
      Logger.logDebug(LOG_BSA);
      // Checked again at send time because the store may have emptied since the send was
      // scheduled; the channel cache is notified as soon as the request is enqueued.
      if (canUpload()) {
         serializeRequest(getListener(), null);
         ComponentLocator.getComponents().getChannelCache().onBsaReportSent();
      }
   }

   // --------------------------------------------------------------------
   // Inner classes

   static final class PoolHolder {
      /**
       * Pool of two records, created up front because the fill flag is true.
       */
      private final static Poolable.ObjectPool<PlaybackEventRecord> pool =
                           new ReportPool(2, true);
   }

   private final static class StorageHolder {
      private final static EventStore storage = new EventStore();
   }

   private final static class HandlerHolder {
      /**
       * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
       * handler is bound to that background loop.
       */
      private final static ReportHandler handler = new ReportHandler(
                      new ReportThread().getLooper());
   }

   static final class ListenerHolder {
      private final static RequestListener listener = new ReportListener();
   }

   private static final class ReportHandler extends Handler {

      /**
       * Time of the last request completion, set on MSG_SELF; it stays zero until the first
       * completion, so the first send waits no time.
       */
      private long startTime;

      private ReportHandler(Looper looper) {
         super(looper);
      }

      private void markStart() {
         startTime = System.currentTimeMillis();
      }

      /**
       * The configured delay in minutes is added to startTime, and the remainder is clamped at
       * zero. For example, startTime 1,000,000 with a delay of 5 gives 1,300,000; at now 1,120,000
       * that leaves 180,000 ms.
       */
      public long getRemainingMillis() {
         final int delayMin = Services.getAppConfig().getBsaSendDelay();
         final long scheduledTimeMillis = startTime + delayMin * 60 * 1000L;
         return Math.max(0, scheduledTimeMillis - System.currentTimeMillis());
      }

      public void enqueueReport(final PlaybackEventRecord item) {
         sendMessage(obtainMessage(MSG_RECORD, item));
      }

      public void scheduleSend() {
         // A pending send keeps its original time, so a stream of new records cannot keep pushing
         // the upload back.
         if (!hasMessages(MSG_SEND)) {
            final long sendDelay = getRemainingMillis();
            Logger.logDebug(LOG_BSA, "Send bsa report in", sendDelay, "millis");
            sendEmptyMessageDelayed(MSG_SEND, sendDelay);
         }
      }
      public void sendNow() {
         Logger.logDebug(LOG_BSA, "Send bsa report");
         // Dropping the delayed send first leaves a single MSG_SEND queued.
         removeMessages(MSG_SEND);
         sendEmptyMessage(MSG_SEND);
      }

      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case MSG_PURGE:
               purgeStorage();
               break;
            case MSG_RECORD:  // cannot merge case clauses due to msg.obj
               final PlaybackEventRecord item = (PlaybackEventRecord) msg.obj;
               sendAndRelease(item);
               // falls through to schedule the send
            case MSG_SCHEDULE_SEND:
               if (canUpload()) {
                  scheduleSend();
               }
               // else - do nothing, no more scheduled events and no more expected
               break;
            // Flush and MSG_AGAIN share the immediate path, which replaces any delayed send.
            case MSG_FLUSH:
            case MSG_AGAIN:
               if (canUpload()) {
                  sendNow();
               }
               break;
            // A request has finished, so the delay clock restarts from now; the next send waits
            // the full delay unless a send is already pending.
            case MSG_SELF:
               markStart();
               if (canUpload()) {
                  scheduleSend();
               }
               break;
            case MSG_SEND:
               dispatchPending();
               break;
            default:
               super.handleMessage(msg);
               break;
         }
      }
   }
   /**
    * Background thread named bsa, started in the constructor so HandlerHolder can take its looper
    * straight away.
    */
   private static final class ReportThread extends HandlerThread {

      private ReportThread() {
         super("bsa");
         start();
      }

      @Override
      protected void onLooperPrepared() {
         super.onLooperPrepared();
         // Once the loop is ready, priority is lowered to one step below normal; it is logged only
         // when it actually changes.
         if (getPriority() != Thread.NORM_PRIORITY - 1) {
            setPriority(Thread.NORM_PRIORITY - 1);
            Logger.logDebug(LOG_BSA, this);
         }
      }
   }
}
