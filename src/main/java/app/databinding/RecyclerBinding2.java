/*
 * Abstract data-binding base that exposes the layout's recycler view and keeps an StbListPresenter
 * field for subclasses to bind against.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.followme.StbListPresenter;

public abstract class RecyclerBinding2 extends ViewDataBinding {

    // region Field members
    public final RecyclerView recyclerView;

    protected StbListPresenter presenter;
    // endregion Field members

    protected RecyclerBinding2(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
