/*
 * Sets the toolbar of a tabbed screen to visible or gone depending on whether OrientationUtil
 * reports landscape. The layout has no variables and no observables, so the only trigger is
 * invalidateAll, which the constructor calls once; executeBindings then reads the orientation and
 * applies it. The app bar, the tabs and the pager are only located and handed to the parent class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ToolbarTabsBinding extends MainTabsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.app_bar_layout, 2);
        viewsWithIds.put(R.id.tabs, 3);
        viewsWithIds.put(R.id.view_pager, 4);
    }

    /**
     * Only bit 0x1 is used; invalidateAll sets it and executeBindings clears it.
     */
    private long dirtyFlags = -1;
    public ToolbarTabsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private ToolbarTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observable local fields; slots 2 to 4 come from the id map, slot 0 is the
        // coordinator and slot 1 the toolbar.
        super(bindingComponent, root,
            0
            , (AppBarLayout) bindings[2]
            , (NestedCoordinatorLayout) bindings[0]
            , (TabLayout) bindings[3]
            , (CustomToolbar) bindings[1]
            , (ViewPager) bindings[4]
            );
        this.coordinator.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing anything, since this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelIsLandscape = false;

        if ((dirtyFlags & 0x1L) != 0) {

            // The orientation is read only here, so a later change takes effect only after another
            // invalidateAll.
            viewModelIsLandscape = OrientationUtil.isLandscape();
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ImageBindings.setVisibleOrGone(this.toolbar, viewModelIsLandscape);
        }
    }
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
