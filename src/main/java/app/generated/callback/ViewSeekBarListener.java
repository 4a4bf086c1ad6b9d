package app.generated.callback;

/**
 * Data-binding callback for the end of a seek bar drag, handed to the binding with its handler id.
 */
public final class ViewSeekBarListener implements androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch {
    final SeekBarCallback mListener;
    final int mSourceId;

    public ViewSeekBarListener(SeekBarCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar callbackArg_0) {
        mListener.onStopTrackingTouch(mSourceId, callbackArg_0);
    }

    public interface SeekBarCallback {
        void onStopTrackingTouch(int sourceId, android.widget.SeekBar callbackArg_0);
    }
}
