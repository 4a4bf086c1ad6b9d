package tv.privara.frontstagesdk.util;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Orders (orderPvr, then commitOrderPvr) and cancels (rollbackOrderPvr) program recordings and keeps
 * {@link PvrCache} in step. Listeners are called on the GDX thread once the cache holds the new state.
 */
public final class RecordHelper {

    private static final String ERROR_TAG = "RecordHelper";
    private static final String PVR_SERVICE = "PVR";

    public enum RecordResult {
        RECORDING,
        CANCELED,
        FAILED
    }

    public interface RecordingListener {
        void onResult(RecordResult result);
    }

    private RecordHelper() {
    }

    public static void switchRecording(GLListener glListener, ProgramModel program, RecordingListener listener) {
        switchRecording(glListener, program, listener, true);
    }

    /**
     * Cancels the program's recording when there is one, else records it.
     *
     * @param showErrors whether a failure is also shown in a popup
     */
    public static void switchRecording(GLListener glListener, ProgramModel program, RecordingListener listener,
            boolean showErrors) {
        PvrOrderModel order = PvrCache.getInstance().getPvrOrder(program);
        if (order != null) {
            cancel(order, listener, showErrors);
        } else {
            record(program.id, listener, showErrors);
        }
    }

    /**
     * Records the program with this id.
     */
    public static void justRecord(GLListener glListener, long programId, RecordingListener listener) {
        record(programId, listener, true);
    }

    private static void record(long programId, final RecordingListener listener, final boolean showErrors) {
        RequestManager.orderPvr(programId, PVR_SERVICE, new Receiver(listener, showErrors) {
            @Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                RequestManager.commitOrderPvr(((PvrOrderModel) result).orderId, new Receiver(listener, showErrors) {
                    @Override
                    public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                        PvrCache.getInstance().addPvrOrder((PvrOrderModel) result);
                        report(RecordResult.RECORDING);
                    }
                }, null);
            }
        }, null);
    }

    private static void cancel(final PvrOrderModel order, RecordingListener listener, boolean showErrors) {
        RequestManager.rollbackOrderPvr(order.orderId, order.memberId, new Receiver(listener, showErrors) {
            @Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                PvrCache.getInstance().removePvrOrder(order);
                report(RecordResult.CANCELED);
            }
        }, null);
    }

    private abstract static class Receiver extends GdxRequestResultReceiver2 {

        private final RecordingListener mListener;
        private final boolean mShowErrors;

        Receiver(RecordingListener listener, boolean showErrors) {
            mListener = listener;
            mShowErrors = showErrors;
        }

        void report(RecordResult result) {
            if (mListener != null) {
                mListener.onResult(result);
            }
        }

        @Override
        public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
            Log.w(524288, "Recording failed", error);
            if (mShowErrors) {
                PopupMessagesController.show(error, ERROR_TAG);
            }
            report(RecordResult.FAILED);
        }
    }
}
