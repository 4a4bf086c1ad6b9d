/*
 * Binds a layout made of a single Space view to an EpisodeListPresenter.SpacerItem. Nothing in the
 * item is observed or read, so each binding pass only clears the dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeListPresenter;

public class SpacerBinding extends EpisodeDetailsBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private final Space spacer;
    
    private long dirtyFlags = -1;
    
    public SpacerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    
    private SpacerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, so onFieldChange has no cases and always returns false.
        super(bindingComponent, root, 0);
        this.spacer = (Space)bindings[0];
        this.spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) { return true; }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        // Bit 0x2 only marks the binding as pending; executeBindings applies nothing to the view.
        synchronized(this) { dirtyFlags = 2; }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        }
        return false;
    }
    
    /**
     * Only stores the item; no registration, property notification or rebind request follows.
     */
    public void setViewModel(EpisodeListPresenter.SpacerItem viewModel) { this.viewModel = viewModel; }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // 30 is the only variable id accepted, and any other id returns false.
        if(30 == variableId) {
            setViewModel((EpisodeListPresenter.SpacerItem)variable);
            variableSet = true;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
