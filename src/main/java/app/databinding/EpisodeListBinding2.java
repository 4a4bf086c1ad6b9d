/*
 * Fills a RecyclerView from an EpisodeListPresenter. On each pass it reads the presenter's item
 * list and item binding, wraps the item binding with wrapAdapter and hands both to
 * ImageBindings.bindRecyclerView. The item list is observed in slot 0, so its changes set bit 0x1.
 * Setting the view model sets 0x2 and invalidateAll sets 0x4, and any of the three rebinds the
 * list. The presenter itself is never registered, so only a list change, a new presenter or
 * invalidateAll triggers a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.download.item.UiPlaceholder;
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeListPresenter;

public class EpisodeListBinding2 extends EpisodeListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout container;
    // variables
    private long dirtyFlags = -1L;

    public EpisodeListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves 2 views: the container at 0 and the list at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }
    private EpisodeListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field reserves slot 0 for the item list, which is registered during
        // executeBindings rather than in the setter.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeListPresenter presenter = this.presenter;
        androidx.databinding.ObservableArrayList<tv.privara.aca.app.mobile.ui.download.item.UiPlaceholder> presenterItems = null;
        me.tatarka.bindingcollectionadapter.ItemViewSelector<tv.privara.aca.app.mobile.ui.download.item.UiPlaceholder> presenterItemBinding = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null presenter leaves both the items and the item binding null, and both nulls
                // are still passed on to bindRecyclerView.
                if (presenter != null) {
                    // read presenter.items
                    presenterItems = presenter.getItems();
                    // read presenter.itemBinding
                    presenterItemBinding = presenter.getItemBinding();
                }
        // Registering again on every pass moves observation to whichever list the presenter now
        // returns; a null list drops the previous registration.
        updateRegistration(0, presenterItems);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(presenterItemBinding), presenterItems, null, null, null);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 40 is accepted; other ids return false.
        if (40 == variableId) {
            setViewModel((EpisodeListPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable EpisodeListPresenter ViewModel) {
        this.presenter = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    private boolean onItemsChanged(ObservableArrayList<UiPlaceholder> Items, int fieldId) {
        // Only fieldId 0 marks the list dirty; other ids return false and skip the rebind.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemsChanged((androidx.databinding.ObservableArrayList<tv.privara.aca.app.mobile.ui.download.item.UiPlaceholder>) object, fieldId);
        }
        return false;
    }
}
