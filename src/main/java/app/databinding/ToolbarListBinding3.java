/*
 * Binds an StbListPresenter to a screen with two toolbars, a list and a progress bar. Four
 * observer slots are used: slot 0 holds the presenter's busy flag, slot 1 its loading flag, slot 2
 * the presenter itself and slot 3 its item list. These set dirty bits 0x1, 0x2, 0x4 and 0x8, and
 * invalidateAll sets 0x10. executeBindings splits the work by mask: 0x15 redoes toolbar and list
 * visibility from busy, 0x16 the progress bar from loading, and 0x1c the list contents. So a
 * single flag change touches only its own views, while a new presenter or full invalidation redoes
 * all three parts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.followme.StbItemViewModel;
import tv.privara.aca.app.mobile.ui.followme.StbListPresenter;
import tv.privara.aca.commonui.widget.CustomToolbar;

public class ToolbarListBinding3 extends RecyclerBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final CustomToolbar toolbar;
    @NonNull
    private final CustomToolbar secondaryToolbar;
    @NonNull
    private final ProgressBar progressBar;
    // variables
    private long dirtyFlags = -1L;

    public ToolbarListBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves 5 views: container 0, toolbar 1, secondary toolbar 2, list 3 and
        // progress bar 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    private ToolbarListBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields give one observer slot to each of busy, loading, the presenter and the
        // items.
        super(bindingComponent, root, 4
            , (RecyclerView) bindings[3]
            );
        container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        toolbar = (CustomToolbar) bindings[1];
        this.toolbar.setTag(null);
        secondaryToolbar = (CustomToolbar) bindings[2];
        this.secondaryToolbar.setTag(null);
        progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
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
        tv.privara.aca.app.mobile.ui.followme.StbListPresenter presenter = this.presenter;
        boolean presenterShow = false;
        boolean presenterShowInverted = false;
        boolean presenterLoadedInverted = false;
        me.tatarka.bindingcollectionadapter.ItemView presenterItemBinding = null;
        ObservableArrayList<StbItemViewModel> presenterItems = null;

        // 0x1f is the union of all five bits, so any pending change enters this block.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                ObservableBoolean presenterShowField = null;

                if (presenter != null) {
                    // read presenter.show
                    presenterShowField = presenter.busy;
                }
                // Registering on every pass moves observation to the busy field of the current
                // presenter; a null field drops the earlier one.
                updateRegistration(0, presenterShowField);

                // Without a busy field presenterShow stays false. The toolbar then gets false, and
                // the secondary toolbar and the list get true.
                if (presenterShowField != null) {
                    // read presenter.show.get()
                    presenterShow = presenterShowField.get();
                }

                // read !presenter.show.get()
                presenterShowInverted = !presenterShow;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                ObservableBoolean presenterLoaded = null;

                if (presenter != null) {
                    // read presenter.loaded
                    presenterLoaded = presenter.loading;
                }
                updateRegistration(1, presenterLoaded);

                // read !presenter.loaded.get()
                presenterLoadedInverted = presenterLoaded != null ? presenterLoaded.get() : true;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (presenter != null) {
                    // read presenter.items
                    presenterItems = presenter.items;
                    // read presenter.itemBinding
                    presenterItemBinding = presenter.pager;
                }
                // Re-registering slot 3 keeps observation on the presenter's current item list; a
                // null list drops the previous one.
                updateRegistration(3, presenterItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            // When busy is true the toolbar gets true and the secondary toolbar and list get
            // false; when busy is false all three are reversed.
            ImageBindings.setVisibleOrInvisible(this.toolbar, presenterShow);
            ImageBindings.setVisibleOrInvisible(this.secondaryToolbar, presenterShowInverted);
            ImageBindings.setVisibleOrInvisible(this.recyclerView, presenterShowInverted);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Only the progress bar uses the visible-or-gone helper, driven by the value computed
            // from loading.
            ImageBindings.setVisibleOrGone(this.progressBar, presenterLoadedInverted);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The item binding is wrapped by wrapAdapter and passed with the items; nulls go
            // through when the presenter is missing.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(presenterItemBinding), presenterItems, null, null, null);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x10L;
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
        if (40 == variableId) {
            setViewModel((StbListPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable StbListPresenter ViewModel) {
        // Registering the presenter in slot 2 lets its whole-object notifications set bit 0x4,
        // which lies in all three masks and so re-reads busy, loading and items.
        updateRegistration(2, ViewModel);
        this.presenter = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    private boolean onShowChanged(ObservableBoolean Show, int fieldId) {
        // For each observed field only fieldId 0 sets its bit; any other id returns false and
        // requests no rebind.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onLoadedChanged(ObservableBoolean Loaded, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onViewModelChanged(StbListPresenter ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onItemsChanged(ObservableArrayList<tv.privara.aca.app.mobile.ui.followme.StbItemViewModel> Items, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the handler, matching the slots passed to updateRegistration: 0
        // busy, 1 loading, 2 presenter, 3 items.
        switch (localFieldId) {
            case 0 :
                return onShowChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onLoadedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onViewModelChanged((tv.privara.aca.app.mobile.ui.followme.StbListPresenter) object, fieldId);
            case 3 :
                return onItemsChanged((androidx.databinding.ObservableArrayList<tv.privara.aca.app.mobile.ui.followme.StbItemViewModel>) object, fieldId);
        }
        return false;
    }
}
