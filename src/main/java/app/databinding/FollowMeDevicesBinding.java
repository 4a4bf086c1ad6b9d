/*
 * Binds the follow-me device list to a StbListPresenter, covering a status text, a progress bar, a
 * recycler view of StbItemViewModel entries and a clickable action container. Three observable
 * slots feed dirtyFlags: slot 0 holds the presenter's busy flag (bit 0x1), slot 1 its items list
 * (0x2) and slot 2 the presenter itself (0x4), with 0x8 as full invalidation. executeBindings
 * turns those bits into text, visibility, scrolling and adapter updates. Clicks on the action
 * container are routed through ClickHandler to onClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.followme.StbItemViewModel;
import tv.privara.aca.app.mobile.ui.followme.StbListPresenter;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class FollowMeDevicesBinding extends CategoryListBinding2 implements ClickHandler.ClickCallback{
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private final LinearLayout rootLayout;
    private final CustomCompatTextView statusText;
    private final LinearLayout actionContainer;
    private final View.OnClickListener clickListener;
    
    private long dirtyFlags = -1;
    
    public FollowMeDevicesBinding(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped: the root at 0, the status text at 1, the recycler view at 2, the
        // action container at 3 and the progress bar at 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    
    private FollowMeDevicesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses three local observable slots, matching the cases in onFieldChange; the progress bar
        // and recycler view are handed to the parent binding.
        super(bindingComponent, root, 3, (ProgressBar)bindings[4], (RecyclerView)bindings[2]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (CustomCompatTextView)bindings[1];
        this.statusText.setTag(null);
        this.actionContainer = (LinearLayout)bindings[3];
        this.actionContainer.setTag(null);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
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
        // Bit 0x8 is part of every mask in executeBindings, so a full invalidation rebinds all
        // views and attaches the click listener.
        synchronized(this) { dirtyFlags = 8; }
        requestRebind();
    }
    
    private boolean onChangeSearching(ObservableBoolean searching, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) { dirtyFlags |= 0x1; }
            return true;
        }
        return false;
    }
    private boolean onChangeDevices(ObservableArrayList<StbItemViewModel> devices, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) { dirtyFlags |= 0x2; }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(StbListPresenter viewModel, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) { dirtyFlags |= 0x4; }
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 are registered during executeBindings and slot 2 in setViewModel; any
        // field id other than 0 is ignored.
        switch(localFieldId) {
            case 0 : { return onChangeSearching((ObservableBoolean)object, fieldId); }
            case 1 : { return onChangeDevices((ObservableArrayList<StbItemViewModel>)object, fieldId); }
            case 2 : { return onChangeViewModel((StbListPresenter)object, fieldId); }
        }
        return false;
    }
    
    public void setViewModel(StbListPresenter viewModel) {
        // Slot 2 moves observation to the new presenter; 40 is the variable id that setVariable
        // accepts.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) { dirtyFlags |= 0x4; }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        if(40 == variableId) {
            setViewModel((StbListPresenter)variable);
            variableSet = true;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means changes that arrive mid-pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StbListPresenter viewModel = this.viewModel;
        ObservableBoolean searching;
        boolean isSearching;
        boolean notSearching;
        boolean devicesEmpty;
        ItemView viewModelItemBinding;
        ObservableArrayList<StbItemViewModel> viewModelDevices;
        boolean notInDialog;
        
        if (((dirtyFlags & (0xfL)) != 0)) {
            // Mask 0xd covers the busy flag, the presenter and full invalidation.
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewModel.searching
                searching = (viewModel) != null ? viewModel.busy : null;
                updateRegistration(0, searching);
                // read searching.get()
                isSearching = (searching) != null ? searching.get() : false;
                if ((dirtyFlags & 0x80L) != 0) {
                    dirtyFlags |= isSearching ? 0x20L : 0x10L;
                }
                // read !searching.get()
                notSearching = !isSearching;
            } else {
                searching = null;
                isSearching = false;
                notSearching = false;
            }
            // read viewModel.items
            viewModelDevices = (viewModel) != null ? viewModel.items : null;
            // The items list is registered on every pass that has any of the four low bits set, so
            // list changes are routed to onChangeDevices.
            updateRegistration(1, viewModelDevices);
            // read items.isEmpty()
            devicesEmpty = (viewModelDevices) != null ? viewModelDevices.isEmpty() : false;
            if ((dirtyFlags & 0xfL) != 0) {
                // Bit 0x80 marks an empty list and 0x40 a non-empty one; the empty case picks its
                // text below.
                dirtyFlags |= devicesEmpty ? 0x80L : 0x40L;
            }
            // read viewModel.itemBinding
            viewModelItemBinding = (dirtyFlags & 0xeL) != 0 && (viewModel) != null ? viewModel.pager : null;
            if ((dirtyFlags & 0xcL) != 0) {
                // read !viewModel.inDialog
                notInDialog = (viewModel) != null ? !viewModel.isPlayer : true;
            } else {
                notInDialog = false;
            }
        } else {
            searching = null;
            viewModelItemBinding = null;
            viewModelDevices = null;
            notSearching = false;
            notInDialog = false;
            isSearching = false;
            devicesEmpty = false;
        }
        String noDevicesText;
        // For an empty list the busy flag is read again and registered in slot 0, so the chosen
        // text follows it.
        if ((dirtyFlags & 0x80L) != 0) {
            if ((viewModel) != null) {
                searching = viewModel.busy;
            }
            updateRegistration(0, searching);
            if ((searching) != null) {
                isSearching = searching.get();
            }
            dirtyFlags |= !isSearching ? 0x10L : 0x20L;
            // read searching.get() ? followme_search_progress : followme_stb_not_found
            noDevicesText = (isSearching) ? (statusText.getResources().getString(R.string.followme_search_progress)) : (statusText.getResources().getString(R.string.followme_stb_not_found));
        } else {
            noDevicesText = null;
        }
        // A non-empty or null list shows followme_available_devices. An empty list shows the text
        // chosen above: for example followme_search_progress while busy is true, and
        // followme_stb_not_found once busy turns false.
        String statusTextValue = (dirtyFlags & 0xfL) != 0 ? (!devicesEmpty ? statusText.getResources().getString(R.string.followme_available_devices) : noDevicesText) : null;
        // batch finished
        if ((dirtyFlags & 0xfL) != 0) {
            TextViewBindingAdapter.setText(statusText, statusTextValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on full invalidation because it never changes.
            actionContainer.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Because !notSearching equals isSearching, the progress bar receives the busy value
            // itself.
            ImageBindings.setVisibleOrGone(progressBar, !notSearching);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ImageBindings.setScrollEnabled(recyclerView, notInDialog);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The recycler view gets the wrapped item binding and the device list; the three
            // trailing arguments are null.
            ImageBindings.bindRecyclerView(recyclerView, ImageBindings.wrapAdapter(viewModelItemBinding), viewModelDevices, null, null, null);
        }
    }
    @Override
    final public void onClick(int callbackId, View view) {
        // localize variables for thread safety
        StbListPresenter viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no presenter bound, the click does nothing; otherwise it calls showConnectDialog.
        if(viewModelJavaLangObjectNull) {
            viewModel.showConnectDialog();
        }
    }
    
}
