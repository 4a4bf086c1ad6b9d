package tv.privara.aca.commonui.widget;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public class RecyclerStateStore<A> implements h.a.a.a.b_2 {

    /**
     * Nested list states keyed by position. Entries are replaced but never removed.
     */
    private SparseArray<Parcelable> states = new SparseArray<>();

    private Parcelable getState(int position) {
        return states.get(position);
    }

    private void putState(int position, Parcelable state) {
        states.put(position, state);
    }

    @Override
    public <T> h.a.a.e_2<T> a(final RecyclerView recyclerView, final h.a.a.h_2<T> data) {
        return new h.a.a.e_2<T>(data) {
            @Override
            public void a(ViewDataBinding binding, int pos, int viewType, int realPos, Object spec) {
                super.a(binding, pos, viewType, realPos, spec);

                // Each bound row must contain a view with id recycler_view that has a layout
                // manager.
                RecyclerView childRecycler = binding.P().findViewById(ViewIds.recycler_view);
                // States are looked up by realPos.
                Parcelable state = getState(realPos);

                // Restore the saved state of the nested list, if any
                if (state != null) {
                    childRecycler.getLayoutManager().a(state);
                }
            }

            @Override
            public void d(RecyclerView.x vh) {
                RecyclerView childRecycler = vh.b_4.findViewById(ViewIds.recycler_view);
                // The nested state is captured before the superclass call.
                putState(vh.f(), childRecycler.getLayoutManager().y());
                super.d(vh);
            }
        };
    }

    /**
     * Captures nested list state for every child currently attached, skipping any child without a
     * view holder.
     */
    public void saveStates(RecyclerView recyclerView) {
        for (int i = 0, n = recyclerView.getChildCount(); i < n; ++i) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.x vh = recyclerView.g(view);

            if (vh != null) {
                RecyclerView childRecycler = view.findViewById(ViewIds.recycler_view);
                putState(vh.f(), childRecycler.getLayoutManager().y());
            }
        }
    }

}
