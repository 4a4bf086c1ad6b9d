// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served): finds the
// bound views of an inflated layout by their "layout/<name>_0" / "binding_<n>" tags and view ids,
// binds included layouts, watches the registered observables and lists and re-runs the generated
// executeBindings on the main thread when one of them changes.
package androidx.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {
	private static final String BINDING_TAG_PREFIX = "binding_";
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected final DataBindingComponent mBindingComponent;
	private final View mRoot;
	private final FieldListener[] mLocalFieldObservers;
	private ViewDataBinding mContainingBinding;
	private boolean mPendingRebind;
	private boolean mIsExecutingPendingBindings;
	private final Runnable mRebindRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (ViewDataBinding.this) {
				mPendingRebind = false;
			}
			executePendingBindings();
		}
	};

	protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
		mBindingComponent = (DataBindingComponent) bindingComponent;
		mRoot = root;
		mLocalFieldObservers = new FieldListener[localFieldCount];
	}

	public View getRoot() {
		return mRoot;
	}

	/**
	 * Marks the root as this binding's. The plain tag is used (as the runtime does on old API
	 * levels): the layout tag on it has been read by then and cleared by the generated code.
	 */
	protected void setRootTag(View view) {
		view.setTag(this);
	}

	static ViewDataBinding getBinding(View view) {
		Object tag = view == null ? null : view.getTag();
		return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
	}

	protected void setContainedBinding(ViewDataBinding included) {
		if (included != null) included.mContainingBinding = this;
	}

	public abstract boolean setVariable(int variableId, Object value);

	public abstract void invalidateAll();

	public abstract boolean hasPendingBindings();

	protected abstract void executeBindings();

	protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

	/** Schedules executePendingBindings on the main thread (once, until it has run). */
	protected void requestRebind() {
		if (mContainingBinding != null) {
			mContainingBinding.requestRebind();
			return;
		}
		synchronized (this) {
			if (mPendingRebind) return;
			mPendingRebind = true;
		}
		// Always posts to a main-thread Handler. The runtime, on API 16 and up, schedules the
		// rebind as a Choreographer frame callback instead.
		MAIN.post(mRebindRunnable);
	}

	/** Runs the pending bindings now; must be called on the main thread. */
	public void executePendingBindings() {
		if (mContainingBinding != null) {
			mContainingBinding.executePendingBindings();
		} else {
			executeBindingsInternal();
		}
	}

	private void executeBindingsInternal() {
		if (mIsExecutingPendingBindings) {
			requestRebind();
			return;
		}
		if (!hasPendingBindings()) return;
		mIsExecutingPendingBindings = true;
		// Runs executeBindings without notifying any rebind callbacks. The runtime lets added
		// OnRebindCallback listeners see each pass and lets them halt it.
		try {
			executeBindings();
		} finally {
			mIsExecutingPendingBindings = false;
		}
	}

	protected static void executeBindingsOn(ViewDataBinding other) {
		other.executeBindingsInternal();
	}

	/** Stops watching every registered observable. */
	public void unbind() {
		for (int i = 0; i < mLocalFieldObservers.length; i++) {
			unregisterFrom(i);
		}
	}

	protected boolean updateRegistration(int localFieldId, Observable observable) {
		return updateRegistration(localFieldId, (Object) observable);
	}

	protected boolean updateRegistration(int localFieldId, ObservableList<?> observable) {
		return updateRegistration(localFieldId, (Object) observable);
	}

	private boolean updateRegistration(int localFieldId, Object observable) {
		if (observable == null) return unregisterFrom(localFieldId);
		FieldListener listener = mLocalFieldObservers[localFieldId];
		if (listener != null && listener.target == observable) return false;
		unregisterFrom(localFieldId);
		listener = new FieldListener(this, localFieldId, observable);
		mLocalFieldObservers[localFieldId] = listener;
		listener.register();
		return true;
	}

	protected boolean unregisterFrom(int localFieldId) {
		FieldListener listener = mLocalFieldObservers[localFieldId];
		if (listener == null) return false;
		listener.unregister();
		mLocalFieldObservers[localFieldId] = null;
		return true;
	}

	private void handleFieldChange(int localFieldId, Object object, int fieldId) {
		if (onFieldChange(localFieldId, object, fieldId)) requestRebind();
	}

	/**
	 * Watches one observable (property changes) or observable list (any change, field id 0) for a
	 * binding, holding the binding weakly so a view model does not keep dead views alive.
	 */
	private static final class FieldListener extends ObservableList.OnListChangedCallback<ObservableList<?>> {
		final Object target;
		private final int localFieldId;
		private final WeakReference<ViewDataBinding> binding;
		private final Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable sender, int propertyId) {
				changed(sender, propertyId);
			}
		};

		FieldListener(ViewDataBinding binding, int localFieldId, Object target) {
			this.binding = new WeakReference<>(binding);
			this.localFieldId = localFieldId;
			this.target = target;
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		void register() {
			if (target instanceof ObservableList) ((ObservableList) target).addOnListChangedCallback(this);
			else ((Observable) target).addOnPropertyChangedCallback(propertyCallback);
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		void unregister() {
			if (target instanceof ObservableList) ((ObservableList) target).removeOnListChangedCallback(this);
			else ((Observable) target).removeOnPropertyChangedCallback(propertyCallback);
		}

		private void changed(Object sender, int fieldId) {
			ViewDataBinding owner = binding.get();
			if (owner == null) {
				unregister();
			} else if (sender == target) {
				owner.handleFieldChange(localFieldId, sender, fieldId);
			}
		}

		@Override
		public void onChanged(ObservableList<?> sender) {
			changed(sender, 0);
		}

		@Override
		public void onItemRangeChanged(ObservableList<?> sender, int start, int count) {
			changed(sender, 0);
		}

		@Override
		public void onItemRangeInserted(ObservableList<?> sender, int start, int count) {
			changed(sender, 0);
		}

		@Override
		public void onItemRangeMoved(ObservableList<?> sender, int from, int to, int count) {
			changed(sender, 0);
		}

		@Override
		public void onItemRangeRemoved(ObservableList<?> sender, int start, int count) {
			changed(sender, 0);
		}
	}

	protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
		return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
	}

	/**
	 * Finds the views of a freshly inflated layout: the root by its "layout/..._n" tag, the others
	 * by "binding_n" tags or by the id table; the root of an included layout is bound with its own
	 * binding class and stored at the index the include table gives it.
	 */
	protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
		Object[] bindings = new Object[numBindings];
		mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
		return bindings;
	}

	private static void mapBindings(DataBindingComponent component, View view, Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
		if (getBinding(view) != null) return;
		Object tag = view.getTag();
		String tagText = tag instanceof String ? (String) tag : null;
		int index = -1;
		if (isRoot && tagText != null && tagText.startsWith("layout")) {
			index = parseTagInt(tagText, tagText.lastIndexOf('_') + 1);
		} else if (tagText != null && tagText.startsWith(BINDING_TAG_PREFIX)) {
			index = parseTagInt(tagText, BINDING_TAG_PREFIX.length());
		}
		if (index >= 0) {
			if (bindings[index] == null) bindings[index] = view;
		} else {
			int id = view.getId();
			int idIndex = id > 0 && viewsWithIds != null ? viewsWithIds.get(id, -1) : -1;
			if (idIndex >= 0 && bindings[idIndex] == null) bindings[idIndex] = view;
		}
		if (!(view instanceof ViewGroup)) return;
		ViewGroup group = (ViewGroup) view;
		int indexInIncludes = includes != null && index >= 0 && index < includes.layouts.length ? index : -1;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (indexInIncludes >= 0 && bindInclude(component, child, bindings, includes, indexInIncludes)) continue;
			mapBindings(component, child, bindings, includes, viewsWithIds, false);
		}
	}

	private static boolean bindInclude(DataBindingComponent component, View child, Object[] bindings, IncludedLayouts includes, int indexInIncludes) {
		Object tag = child.getTag();
		String[] names = includes.layouts[indexInIncludes];
		// Only an include with a single root, whose tag ends in "_0", is bound here. The runtime
		// also binds an included merge layout by gathering its several root views into one View
		// array.
		if (names == null || !(tag instanceof String) || !((String) tag).startsWith("layout") || !((String) tag).endsWith("_0")) return false;
		String tagText = (String) tag;
		String name = tagText.substring(tagText.indexOf('/') + 1, tagText.length() - 2);
		for (int k = 0; k < names.length; k++) {
			int target = includes.indexes[indexInIncludes][k];
			if (names[k].equals(name) && bindings[target] == null) {
				bindings[target] = DataBindingUtil.bind(component, child, includes.layoutIds[indexInIncludes][k]);
				return true;
			}
		}
		return false;
	}

	private static int parseTagInt(String tag, int start) {
		int value = 0;
		for (int i = start; i < tag.length(); i++) {
			char c = tag.charAt(i);
			if (c < '0' || c > '9') return -1;
			value = value * 10 + (c - '0');
		}
		return start < tag.length() ? value : -1;
	}

	protected static int getBuildSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	protected static int getColorFromResource(View view, int resourceId) {
		// Always calls Context.getColor, which exists only from API 23. The runtime falls back to
		// the Resources method on older API levels.
		return view.getContext().getColor(resourceId);
	}

	protected static Drawable getDrawableFromResource(View view, int resourceId) {
		// Always calls Context.getDrawable, which exists only from API 21. The runtime uses the
		// Resources method below that level.
		return view.getContext().getDrawable(resourceId);
	}

	protected static <T> T getFromArray(T[] array, int index) {
		return array == null || index < 0 || index >= array.length ? null : array[index];
	}

	public static boolean safeUnbox(Boolean value) {
		return value != null && value;
	}

	public static int safeUnbox(Integer value) {
		return value == null ? 0 : value;
	}

	/** For each bound view that holds includes: the layout names, binding indexes and layout ids. */
	protected static class IncludedLayouts {
		public final String[][] layouts;
		public final int[][] indexes;
		public final int[][] layoutIds;

		public IncludedLayouts(int bindingCount) {
			layouts = new String[bindingCount][];
			indexes = new int[bindingCount][];
			layoutIds = new int[bindingCount][];
		}

		public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
			this.layouts[index] = layouts;
			this.indexes[index] = indexes;
			this.layoutIds[index] = layoutIds;
		}
	}
}
