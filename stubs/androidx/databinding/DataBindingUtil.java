// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served): inflates a
// layout and builds its binding through the mappers.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
	private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
	/**
	 * This stays null, because the stub has no setDefaultComponent, unlike the library's
	 * DataBindingUtil; so each inflate without a component passes null.
	 */
	private static DataBindingComponent sDefaultComponent = null;

	private DataBindingUtil() {
	}

	public static DataBindingComponent getDefaultComponent() {
		return sDefaultComponent;
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
		boolean attached = parent != null && attachToParent;
		int start = attached ? parent.getChildCount() : 0;
		View view = inflater.inflate(layoutId, parent, attachToParent);
		if (!attached) return bind(component, view, layoutId);
		int added = parent.getChildCount() - start;
		if (added == 1) return bind(component, parent.getChildAt(start), layoutId);
		View[] views = new View[added];
		for (int i = 0; i < added; i++) views[i] = parent.getChildAt(start + i);
		return (T) sMapper.getDataBinder(component, views, layoutId);
	}

	@SuppressWarnings("unchecked")
	static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
		return (T) sMapper.getDataBinder(component, root, layoutId);
	}

	/** The binding whose root is the given view, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T getBinding(View view) {
		return (T) ViewDataBinding.getBinding(view);
	}
}
