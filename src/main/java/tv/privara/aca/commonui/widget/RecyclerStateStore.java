/*
 * Adapter factory that remembers the scroll state of nested lists within an outer RecyclerView.
 * States are kept in memory by position. They are saved from each item's inner RecyclerView layout
 * manager when the item is recycled or when saveStates is called, and they are restored when an
 * item is bound at that position. Every item root must contain a RecyclerView with the
 * recycler_view id that has a layout manager, or these calls fail with a null dereference.
 */
package tv.privara.aca.commonui.widget;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public class RecyclerStateStore<A> implements me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory {

    /**
     * Maps an item position to the saved layout manager state. Saving again for the same position
     * replaces the earlier entry.
     */
    private SparseArray<Parcelable> states = new SparseArray<>();

    private Parcelable getState(int position) {
        return states.get(position);
    }

    private void putState(int position, Parcelable state) {
        states.put(position, state);
    }

    @Override
    public <T> me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter<T> create(final RecyclerView recyclerView, final me.tatarka.bindingcollectionadapter.ItemViewArg<T> data) {
        return new me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter<T>(data) {
            @Override
            public void onBindBinding(ViewDataBinding binding, int pos, int viewType, int realPos, Object spec) {
                super.onBindBinding(binding, pos, viewType, realPos, (T) spec);

                RecyclerView childRecycler = binding.getRoot().findViewById(ViewIds.recycler_view);
                // A state is found only for positions saved earlier, so freshly created items keep
                // their default scroll.
                Parcelable state = getState(realPos);

                // Restore the saved state of the nested list, if any
                if (state != null) {
                    childRecycler.getLayoutManager().onRestoreInstanceState(state);
                }
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder vh) {
                RecyclerView childRecycler = vh.itemView.findViewById(ViewIds.recycler_view);
                // The state is captured before the superclass recycles the holder, while the inner
                // list still shows this item's content.
                putState(vh.getAdapterPosition(), childRecycler.getLayoutManager().onSaveInstanceState());
                super.onViewRecycled(vh);
            }
        };
    }

    /**
     * This snapshots the items that are currently attached, which recycling alone does not cover
     * because those items have not been recycled yet.
     */
    public void saveStates(RecyclerView recyclerView) {
        for (int i = 0, n = recyclerView.getChildCount(); i < n; ++i) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);

            if (vh != null) {
                RecyclerView childRecycler = view.findViewById(ViewIds.recycler_view);
                putState(vh.getAdapterPosition(), childRecycler.getLayoutManager().onSaveInstanceState());
            }
        }
    }

}
