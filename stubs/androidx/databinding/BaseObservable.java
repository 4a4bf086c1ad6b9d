// Stand-in for androidx.databinding.BaseObservable (databinding-runtime, not served): keeps the
// property callbacks and tells them of changes.
package androidx.databinding;

public class BaseObservable implements Observable {
	private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void> NOTIFIER =
			new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
				@Override
				public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int fieldId, Void unused) {
					callback.onPropertyChanged(sender, fieldId);
				}
			};

	private transient CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks;

	@Override
	public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		synchronized (this) {
			if (callbacks == null) callbacks = new CallbackRegistry<>(NOTIFIER);
		}
		callbacks.add(callback);
	}

	@Override
	public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		synchronized (this) {
			if (callbacks == null) return;
		}
		callbacks.remove(callback);
	}

	/** Tells every callback that all properties may have changed (field id 0). */
	public void notifyChange() {
		notifyPropertyChanged(0);
	}

	public void notifyPropertyChanged(int fieldId) {
		synchronized (this) {
			if (callbacks == null) return;
		}
		callbacks.notifyCallbacks(this, fieldId, null);
	}
}
