/*
 * Binds a channel row made of a title text and a container that holds three included program item
 * layouts, each given a ProgramItemViewModel created by the ChannelItemViewModel. Observed changes
 * arrive through onFieldChange, which maps them to bits in dirtyFlags. A later executeBindings
 * pass takes a snapshot of those bits and rebuilds only the parts whose masks they hit, then
 * flushes the three child bindings. Bits 0x1, 0x2 and 0x4 stand for the first, second and third
 * item, 0x8 for the view model and 0x10 for a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel;
import tv.privara.aca.app.mobile.ui.channels.ProgramItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ChannelProgramListBinding  extends PresenterBinding{
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The container view at binding index 2 includes three item layouts, so mapBindings
        // creates their child bindings at indexes 3, 4 and 5.
        sIncludes.setIncludes(2, new String[] {"channel_program_list_item", "channel_program_list_item", "channel_program_list_item"}, new int[] {3, 4, 5}, new int[] {R.layout.channel_program_list_item, R.layout.channel_program_list_item, R.layout.channel_program_list_item});
        sViewsWithIds = null;
    }
    
    private final FrameLayout rootLayout;
    private final CustomCompatTextView titleText;
    private final LinearLayout container;
    /**
     * The three included item bindings keep their own dirty state, which hasPendingBindings and
     * invalidateAll also consult.
     */
    private final ChannelProgramItemBinding2 firstItem;
    private final ChannelProgramItemBinding2 secondItem;
    private final ChannelProgramItemBinding2 thirdItem;
    
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x10.
     */
    private long dirtyFlags = -1;
    
    public ChannelProgramListBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated view tree and returns six entries: root, title, container
        // and the three item bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    
    private ChannelProgramListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local observable slots: 0 to 2 for the item view models and 3 for the channel view
        // model, matching the cases in onFieldChange.
        super(bindingComponent, root, 4);
        this.rootLayout = (FrameLayout)bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.titleText = (CustomCompatTextView)bindings[1];
        this.titleText.setTag(null);
        this.container = (LinearLayout)bindings[2];
        this.container.setTag(null);
        this.firstItem = (ChannelProgramItemBinding2)bindings[3];
        // Registers each item as a child so its lifecycle follows this binding.
        setContainedBinding(this.firstItem);
        this.secondItem = (ChannelProgramItemBinding2)bindings[4];
        setContainedBinding(this.secondItem);
        this.thirdItem = (ChannelProgramItemBinding2)bindings[5];
        setContainedBinding(this.thirdItem);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any included item still has unbound changes.
        synchronized(this) {
            if(dirtyFlags != 0) { return true; }
        }
        if(firstItem.hasPendingBindings()) { return true; }
        if(secondItem.hasPendingBindings()) { return true; }
        if(thirdItem.hasPendingBindings()) { return true; }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        // Resets to the full-invalidation bit 0x10, which every mask in executeBindings includes,
        // and then invalidates the children as well.
        synchronized(this) { dirtyFlags = 16; }
        firstItem.invalidateAll();
        secondItem.invalidateAll();
        thirdItem.invalidateAll();
        
        requestRebind();
    }
    
    private boolean onChangeFirstItemState(ProgramItemViewModel firstItemState, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) { dirtyFlags |= 0x1; }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondItemState(ProgramItemViewModel secondItemState, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) { dirtyFlags |= 0x2; }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdItemState(ProgramItemViewModel thirdItemState, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) { dirtyFlags |= 0x4; }
            return true;
        }
        return false;
    }
    /**
     * Field 0 means the whole view model changed (bit 0x8), while fields 71, 82 and 44 set the
     * first, second or third item bit so only that item is recomputed. Any other field returns
     * false, so no rebind is requested.
     */
    private boolean onChangeViewModel(ChannelItemViewModel viewModel, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) { dirtyFlags |= 0x8; }
            return true;
        } else if(fieldId == 71) {
            synchronized (this) { dirtyFlags |= 0x1; }
            return true;
        } else if(fieldId == 82) {
            synchronized (this) { dirtyFlags |= 0x2; }
            return true;
        } else if(fieldId == 44) {
            synchronized (this) { dirtyFlags |= 0x4; }
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by observer slot: slots 0 to 2 are registered in executeBindings and slot 3 in
        // setViewModel.
        switch(localFieldId) {
            case 0 : { return onChangeFirstItemState((ProgramItemViewModel)object, fieldId); }
            case 1 : { return onChangeSecondItemState((ProgramItemViewModel)object, fieldId); }
            case 2 : { return onChangeThirdItemState((ProgramItemViewModel)object, fieldId); }
            case 3 : { return onChangeViewModel((ChannelItemViewModel)object, fieldId); }
        }
        return false;
    }
    
    @Override
    public void setViewModel(ChannelItemViewModel viewModel) {
        // Moves observation to the new view model in slot 3 before storing it; 66 is the variable
        // id that setVariable also accepts.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) { dirtyFlags |= 0x8; }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        if(66 == variableId) {
            setViewModel((ChannelItemViewModel)variable);
            variableSet = true;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means bits set by changes during this
        // pass trigger a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChannelItemViewModel viewModel = this.viewModel;
        int titleTextVisibility = 0;
        boolean noProgramViewModel;
        ProgramItemViewModel viewModelCreateNextItem;
        ProgramItemViewModel viewModelCreateCurrentItem;
        ProgramItemViewModel viewModelCreatePreviousItem;
        
        // Example: when only the second item reports field 0, the snapshot is 0x2. It passes 0x1f
        // and 0x1a but not 0x19, 0x18 or 0x1c, so only createCurrentItem is called and only
        // secondItem gets a new view model.
        if (((dirtyFlags & (0x1fL)) != 0)) {
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.createNextItem()
                viewModelCreateNextItem = (viewModel) != (null) ? viewModel.createNextItem() : null;
                // Observing the new item in slot 0 replaces the old registration, so its field 0
                // changes set bit 0x1.
                updateRegistration(0, viewModelCreateNextItem);
            } else {
                viewModelCreateNextItem = null;
            }
            if ((dirtyFlags & 0x18L) != 0) {
                // read viewModel.hasProgramViewModel()
                boolean boolHasProgramViewModel = (viewModel) != (null) ? viewModel.isEpgEmpty() : false;
                dirtyFlags |= boolHasProgramViewModel ? 0x40 : 0x20;
                // read viewModel.hasProgramViewModel() ? View.VISIBLE : View.INVISIBLE
                titleTextVisibility = (boolHasProgramViewModel) ? (View.VISIBLE) : (View.INVISIBLE);
                noProgramViewModel = !boolHasProgramViewModel;
            } else {
                noProgramViewModel = false;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.createCurrentItem()
                viewModelCreateCurrentItem = (viewModel) != (null) ? viewModel.createCurrentItem() : null;
                updateRegistration(1, viewModelCreateCurrentItem);
            } else {
                viewModelCreateCurrentItem = null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.createPreviousItem()
                viewModelCreatePreviousItem = (viewModel) != (null) ? viewModel.createPreviousItem() : null;
                updateRegistration(2, viewModelCreatePreviousItem);
            } else {
                viewModelCreatePreviousItem = null;
            }
        } else {
            // With no relevant bit set, the locals stay null or false, and the same masks skip
            // every setter below.
            viewModelCreatePreviousItem = null;
            viewModelCreateNextItem = null;
            viewModelCreateCurrentItem = null;
            noProgramViewModel = false;
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // Title and container visibility are applied only for full or view-model changes (mask
            // 0x18), never for item-only changes.
            titleText.setVisibility(titleTextVisibility);
            container.setVisibility(ImageBindings.toVisibility(noProgramViewModel));
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // firstItem shows the next item, secondItem the current one and thirdItem the previous
            // one.
            firstItem.setViewModel(viewModelCreateNextItem);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            secondItem.setViewModel(viewModelCreateCurrentItem);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            thirdItem.setViewModel(viewModelCreatePreviousItem);
        }
        // Children are flushed on every pass, so their own pending changes bind even when this
        // binding changed nothing.
        ViewDataBinding.executeBindingsOn(firstItem);
        ViewDataBinding.executeBindingsOn(secondItem);
        ViewDataBinding.executeBindingsOn(thirdItem);
    }
    
}
