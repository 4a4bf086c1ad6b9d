// Stand-in for me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter (binding-collection-adapter v1,
// not served): a RecyclerView adapter that inflates each item's layout as a data binding and sets the item as
// its variable; follows an ObservableList's changes.
package me.tatarka.bindingcollectionadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class BindingRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface ItemIds<T> {
		long getItemId(int position, T item);
	}

	public interface ViewHolderFactory {
		RecyclerView.ViewHolder createViewHolder(ViewDataBinding binding);
	}

	private final ItemViewArg<T> itemViewArg;
	private List<T> items = Collections.emptyList();
	private ItemIds<T> itemIds;
	private ViewHolderFactory viewHolderFactory;
	private final ObservableList.OnListChangedCallback<ObservableList<T>> listCallback = new ObservableList.OnListChangedCallback<ObservableList<T>>() {
		@Override
		public void onChanged(ObservableList<T> sender) {
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(ObservableList<T> sender, int start, int count) {
			notifyItemRangeChanged(start, count);
		}

		@Override
		public void onItemRangeInserted(ObservableList<T> sender, int start, int count) {
			notifyItemRangeInserted(start, count);
		}

		@Override
		public void onItemRangeMoved(ObservableList<T> sender, int from, int to, int count) {
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeRemoved(ObservableList<T> sender, int start, int count) {
			notifyItemRangeRemoved(start, count);
		}
	};

	public BindingRecyclerViewAdapter(ItemViewArg<T> itemViewArg) {
		this.itemViewArg = itemViewArg;
	}

	public ItemViewArg<T> getItemViewArg() {
		return itemViewArg;
	}

	@SuppressWarnings("unchecked")
	public void setItems(List<T> items) {
		if (items == null) items = Collections.emptyList();
		if (this.items != items) {
			if (this.items instanceof ObservableList) ((ObservableList<T>) this.items).removeOnListChangedCallback(listCallback);
			if (items instanceof ObservableList) ((ObservableList<T>) items).addOnListChangedCallback(listCallback);
			this.items = items;
		}
		notifyDataSetChanged();
	}

	public void setItemIds(ItemIds<T> itemIds) {
		this.itemIds = itemIds;
		if (!hasObservers()) setHasStableIds(itemIds != null);
	}

	public void setViewHolderFactory(ViewHolderFactory viewHolderFactory) {
		this.viewHolderFactory = viewHolderFactory;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return itemIds != null ? itemIds.getItemId(position, items.get(position)) : position;
	}

	@Override
	public int getItemViewType(int position) {
		return itemViewArg.select(position, items.get(position)).layoutRes();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutRes) {
		ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false);
		if (viewHolderFactory != null) return viewHolderFactory.createViewHolder(binding);
		return new RecyclerView.ViewHolder(binding.getRoot()) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		T item = items.get(position);
		ItemView itemView = itemViewArg.select(position, item);
		onBindBinding(DataBindingUtil.getBinding(holder.itemView), itemView.bindingVariable(), itemView.layoutRes(), position, item);
	}

	public void onBindBinding(ViewDataBinding binding, int bindingVariable, int layoutRes, int position, T item) {
		// Ignores setVariable's result, so an item whose layout lacks the variable is shown
		// unbound with no error; the library's adapter throws for a missing variable and skips
		// binding when no variable is set.
		binding.setVariable(bindingVariable, item);
		binding.executePendingBindings();
	}
}
