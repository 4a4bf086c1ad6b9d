// Stand-in for androidx.databinding.ObservableArrayList (databinding-runtime, not served): an
// ArrayList that tells its list callbacks of every change.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
	private static final int CHANGED = 1, INSERTED = 2, REMOVED = 3;

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static final CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]> NOTIFIER =
			new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
				@Override
				public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int kind, int[] range) {
					switch (kind) {
						case CHANGED: callback.onItemRangeChanged(sender, range[0], range[1]); break;
						case INSERTED: callback.onItemRangeInserted(sender, range[0], range[1]); break;
						case REMOVED: callback.onItemRangeRemoved(sender, range[0], range[1]); break;
						default: callback.onChanged(sender);
					}
				}
			};

	@SuppressWarnings("rawtypes")
	private transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> callbacks;

	@Override
	public synchronized void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
		if (callbacks == null) callbacks = new CallbackRegistry<>(NOTIFIER);
		callbacks.add(callback);
	}

	@Override
	public synchronized void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
		if (callbacks != null) callbacks.remove(callback);
	}

	@Override
	public boolean add(T item) {
		super.add(item);
		notify(INSERTED, size() - 1, 1);
		return true;
	}

	@Override
	public void add(int index, T item) {
		super.add(index, item);
		notify(INSERTED, index, 1);
	}

	@Override
	public boolean addAll(Collection<? extends T> items) {
		int start = size();
		boolean added = super.addAll(items);
		if (added) notify(INSERTED, start, size() - start);
		return added;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> items) {
		boolean added = super.addAll(index, items);
		if (added) notify(INSERTED, index, items.size());
		return added;
	}

	@Override
	public void clear() {
		int size = size();
		super.clear();
		if (size != 0) notify(REMOVED, 0, size);
	}

	@Override
	public T remove(int index) {
		T removed = super.remove(index);
		notify(REMOVED, index, 1);
		return removed;
	}

	@Override
	public boolean remove(Object item) {
		int index = indexOf(item);
		if (index < 0) return false;
		remove(index);
		return true;
	}

	@Override
	public T set(int index, T item) {
		T old = super.set(index, item);
		notify(CHANGED, index, 1);
		return old;
	}

	@Override
	protected void removeRange(int from, int to) {
		super.removeRange(from, to);
		notify(REMOVED, from, to - from);
	}

	private void notify(int kind, int start, int count) {
		if (callbacks != null) callbacks.notifyCallbacks(this, kind, new int[] {start, count});
	}
}
