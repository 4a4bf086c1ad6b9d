// Stand-in for androidx.databinding.MergedDataBinderMapper (databinding-runtime, not served):
// asks each added mapper, and the mappers each one depends on, in turn.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MergedDataBinderMapper extends DataBinderMapper {
	private final Set<Class<? extends DataBinderMapper>> added = new HashSet<>();
	private final List<DataBinderMapper> mappers = new ArrayList<>();

	public void addMapper(DataBinderMapper mapper) {
		if (added.add(mapper.getClass())) {
			mappers.add(mapper);
			for (DataBinderMapper dependency : mapper.collectDependencies()) {
				addMapper(dependency);
			}
		}
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		for (DataBinderMapper mapper : mappers) {
			ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
			if (binding != null) return binding;
		}
		// Null once no added mapper knows the layout. The library's MergedDataBinderMapper would
		// first try loading further feature mappers and ask again; this stub does not.
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		for (DataBinderMapper mapper : mappers) {
			ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
			if (binding != null) return binding;
		}
		return null;
	}
}
