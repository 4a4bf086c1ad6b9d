// Stand-in for me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters (binding-collection-adapter v1,
// not served): the binding adapter that puts a list of view models on a RecyclerView.
package me.tatarka.bindingcollectionadapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;

public final class BindingRecyclerViewAdapters {
	private BindingRecyclerViewAdapters() {
	}

	@SuppressWarnings("unchecked")
	public static <T> void setAdapter(RecyclerView recyclerView, ItemViewArg<T> arg, List<T> items,
			BindingRecyclerViewAdapterFactory factory, BindingRecyclerViewAdapter.ItemIds<T> itemIds,
			BindingRecyclerViewAdapter.ViewHolderFactory viewHolderFactory) {
		// A null ItemViewArg leaves the RecyclerView untouched here; the library's binding adapter
		// throws IllegalArgumentException instead.
		if (arg == null) return;
		RecyclerView.Adapter<?> current = recyclerView.getAdapter();
		BindingRecyclerViewAdapter<T> adapter;
		if (current instanceof BindingRecyclerViewAdapter && arg.equals(((BindingRecyclerViewAdapter<?>) current).getItemViewArg())) {
			adapter = (BindingRecyclerViewAdapter<T>) current;
		} else {
			adapter = factory != null ? factory.create(recyclerView, arg) : new BindingRecyclerViewAdapter<>(arg);
			adapter.setItemIds(itemIds);
			adapter.setViewHolderFactory(viewHolderFactory);
			recyclerView.setAdapter(adapter);
		}
		adapter.setItems(items);
	}
}
