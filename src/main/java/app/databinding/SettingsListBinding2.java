/*
 * Binds a settings list fragment to a single RecyclerView that is the layout's root. The
 * fragment's settingsTypes list is observed at local id 0. That list and the fragment's adapter
 * item binding go to bindRecyclerView whenever the fragment is set, the list changes or the
 * binding is fully refreshed. The fragment itself is not registered, so new values in its fields
 * are read only when one of those events triggers a pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsType;

public class SettingsListBinding2 extends SettingsListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    private  long mDirtyFlags = -1;
    public SettingsListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 observed slot, for the settings list; the RecyclerView is slot 0 and also the root.
     */
    private SettingsListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x4, the full-refresh bit. This adds the divider decoration and, through mask 0x7,
     * rebinds the list.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 40 is accepted; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((SettingsListFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the fragment and sets 0x2 without registering it as an observable, so its fields are
     * re-read only on this call, a list change or a full refresh.
     */
    public void setViewModel(@Nullable SettingsListFragment ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onListChange((ObservableArrayList<SettingsType>) object, fieldId);
        }
        return false;
    }
    /**
     * A list change sets 0x1, which matches only 0x7, so the adapter is rebound but the decoration
     * step is skipped.
     */
    private boolean onListChange(ObservableArrayList<SettingsType> viewModelSettingsItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemView viewModelAdapter = null;
        ObservableArrayList<SettingsType> viewModelSettingsItem = null;
        SettingsListFragment viewModel = this.mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    viewModelSettingsItem = viewModel.settingsTypes;
                    viewModelAdapter = viewModel.adapter;
                }


                // Re-registers the list at id 0 on each pass, so a fragment that now holds another
                // list is followed. A null fragment passes null.
                updateRegistration(0, viewModelSettingsItem);
        }
        // Runs only on a full refresh, so the divider decoration is set there rather than on every
        // list change.
        if ((dirtyFlags & 0x4L) != 0) {

            tv.privara.aca.app.mobile.ImageBindings.setDividerDecoration(this.recyclerView, true);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            tv.privara.aca.app.mobile.ImageBindings.bindRecyclerView(this.recyclerView, tv.privara.aca.app.mobile.ImageBindings.wrapAdapter(viewModelAdapter), viewModelSettingsItem, null, null, null);
        }
    }
}
