package tv.privara.frontstagesdk.util;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Orders and cancels program recordings (the "PVR" service). A recording is ordered and then
 * committed; an ordered one is cancelled by rolling its order back. PvrCache is refreshed after
 * each change, and the listener hears the outcome on the GDX thread.
 **/
public final class RecordHelper
{
	private static final String PVR_SERVICE = "PVR";

	public enum RecordResult
	{
		RECORDING, CANCELED, ERROR
	}

	public interface RecordingListener
	{
		void onResult(RecordResult result);
	}

	/** Records the program, or cancels its recording if it is already ordered; errors are shown. */
	public static void switchRecording(GLListener app, ProgramModel program, RecordingListener listener)
	{
		switchRecording(app, program, listener, true);
	}

	/** With showError, a failed request is shown in a popup message. */
	public static void switchRecording(GLListener app, ProgramModel program, RecordingListener listener, boolean showError)
	{
		PvrOrderModel order = PvrCache.getInstance().getPvrOrder(program);
		if (order == null)
		{
			record(app, program.id, listener, showError);
		}
		else
		{
			RequestManager.rollbackOrderPvr(order.orderId, order.memberId, new ResultReceiver(RecordResult.CANCELED, listener, showError), app);
		}
	}

	/** Records the program with the given id, whatever is ordered already. */
	public static void justRecord(GLListener app, long programId, RecordingListener listener)
	{
		record(app, programId, listener, true);
	}

	private static void record(final GLListener app, long programId, final RecordingListener listener, final boolean showError)
	{
		RequestManager.orderPvr(programId, PVR_SERVICE, new GdxRequestResultReceiver2()
		{
			@Override
			public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2)
			{
				PvrOrderModel order = (PvrOrderModel) result;
				RequestManager.commitOrderPvr(order.orderId, new ResultReceiver(RecordResult.RECORDING, listener, showError), app);
			}

			@Override
			public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2)
			{
				onError(error, listener, showError);
			}
		}, app);
	}

	private static void onError(ExceptionWithErrorCode error, RecordingListener listener, boolean showError)
	{
		Log.e(Logger.CONTROLLER, error);
		if (showError)
			PopupMessagesController.show(error.getErrorHeader(), error.getErrorText());
		if (listener != null)
			listener.onResult(RecordResult.ERROR);
	}

	/** Refreshes PvrCache and reports the result of the last request of a change. */
	private static final class ResultReceiver extends GdxRequestResultReceiver2
	{
		private final RecordResult mResult;
		private final RecordingListener mListener;
		private final boolean mShowError;

		ResultReceiver(RecordResult result, RecordingListener listener, boolean showError)
		{
			mResult = result;
			mListener = listener;
			mShowError = showError;
		}

		@Override
		public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2)
		{
			PvrCache.getInstance().update();
			if (mListener != null)
				mListener.onResult(mResult);
		}

		@Override
		public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2)
		{
			onError(error, mListener, mShowError);
		}
	}
}
