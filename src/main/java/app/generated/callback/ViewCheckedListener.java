/*
 * Adapts SeekBarBindingAdapter.OnProgressChanged to a CheckedCallback that also receives the
 * source id fixed at construction. Each progress change, including whether the user caused it, is
 * forwarded unchanged together with that id.
 */
package app.generated.callback;

/**
 * Data-binding callback for seek bar progress changes, handed to the binding with its handler id.
 */
public final class ViewCheckedListener implements androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged {
    final CheckedCallback mListener;
    /**
     * Lets one callback serve several seek bars and tell them apart.
     */
    final int mSourceId;

    public ViewCheckedListener(CheckedCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        mListener.onProgressChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2);
    }

    public interface CheckedCallback {
        void onProgressChanged(int sourceId, android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2);
    }
}
