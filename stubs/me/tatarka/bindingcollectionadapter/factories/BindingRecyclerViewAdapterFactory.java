// Stand-in for me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory
// (binding-collection-adapter v1, not served): makes the adapter BindingRecyclerViewAdapters sets.
package me.tatarka.bindingcollectionadapter.factories;

import androidx.recyclerview.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public interface BindingRecyclerViewAdapterFactory {
	<T> BindingRecyclerViewAdapter<T> create(RecyclerView recyclerView, ItemViewArg<T> arg);
}
