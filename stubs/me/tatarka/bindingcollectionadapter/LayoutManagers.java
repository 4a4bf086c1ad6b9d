// Stand-in for me.tatarka.bindingcollectionadapter.LayoutManagers (binding-collection-adapter v1, not served):
// layout manager factories for a RecyclerView binding.
package me.tatarka.bindingcollectionadapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only linear managers here; the library also offers grid and staggered-grid ones.
 */
public final class LayoutManagers {
	private LayoutManagers() {
	}

	public interface LayoutManagerFactory {
		RecyclerView.LayoutManager create(RecyclerView recyclerView);
	}

	public static LayoutManagerFactory linear() {
		return recyclerView -> new LinearLayoutManager(recyclerView.getContext());
	}

	public static LayoutManagerFactory linear(int orientation, boolean reverseLayout) {
		return recyclerView -> new LinearLayoutManager(recyclerView.getContext(), orientation, reverseLayout);
	}
}
