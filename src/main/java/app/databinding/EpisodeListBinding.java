/*
 * Abstract data-binding base that holds the recycler view from the inflated episode list layout
 * and an episode list presenter field for subclasses to bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeListPresenter;

public abstract class EpisodeListBinding extends ViewDataBinding {

    // region Field members
    public final RecyclerView recyclerView;

    protected EpisodeListPresenter presenter;
    // endregion Field members

    protected EpisodeListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        // The recycler is fixed at construction and exposed directly to callers.
        this.recyclerView = recyclerView;
    }
}
