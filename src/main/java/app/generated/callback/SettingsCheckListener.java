package app.generated.callback;

/**
 * Data-binding callback for a compound button's checked change, handed to the binding with its
 * handler id.
 */
public final class SettingsCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final CheckCallback mListener;
    final int mSourceId;

    public SettingsCheckListener(CheckCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener.onCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface CheckCallback {
        void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
