// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, not served): maps a
// layout id and its inflated view(s) to the binding class of that layout.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

	/** The mappers of the libraries this one's layouts depend on. */
	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}
}
