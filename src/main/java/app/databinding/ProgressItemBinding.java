/*
 * Binds a ProgramItemViewModel to a row with a title, a subtitle and a progress bar. setViewModel
 * and model notifications OR bits into dirtyFlags, and executeBindings takes and clears them in
 * one step before pushing getter values to the views. A change of property 72 alone refreshes only
 * the progress value, while a model swap or full rebind refreshes everything. Row clicks go
 * through a reused ItemClickListener to the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.Date;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.channels.ProgramItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ProgressItemBinding extends ChannelProgramItemBinding2
{
    private static final IncludedLayouts includes;
    private static final SparseIntArray sparseIntArray;
    /**
     * Created lazily and reused, so a new model only retargets it.
     */
    private ItemClickListener listener;
    /**
     * Bits: 0x1 model replaced or all properties notified, 0x2 property 72 changed, 0x4 full
     * rebind.
     */
    private long dirtyFlags;
    private final RelativeLayout rootLayout;
    
    static {
        includes = null;
        sparseIntArray = null;
    }
    
    public ProgressItemBinding(final DataBindingComponent bindingComponent, final View view) {
        // Maps 4 views: root at slot 0, title at 1, subtitle at 2, progress bar at 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, ProgressItemBinding.includes, ProgressItemBinding.sparseIntArray));
    }
    
    private ProgressItemBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Field count 1: only the model is observed, at local id 0; the -1 set next is replaced by
        // invalidateAll's 0x4.
        super(bindingComponent, view, 1, (CustomCompatTextView)array[1], (CustomCompatTextView)array[2], (ProgressBar)array[3]);
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout)array[0];
        this.rootLayout.setTag((Object)null);
        this.titleView.setTag((Object)null);
        this.subtitleView.setTag((Object)null);
        this.progressBar.setTag((Object)null);
        setRootTag(view);
        invalidateAll();
    }
    
    /**
     * fieldId 0 stands for every property and sets 0x1; property 72 sets 0x2; any other id returns
     * false and schedules nothing.
     */
    private boolean onChangeItemState(final ProgramItemViewModel programItemViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 72) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set during this pass schedule another one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ProgramItemViewModel programItemViewModel = this.viewModel;
        // 0x7 is any bit at all.
        final long progressFlags = 0x7L & dirtyFlags;
        Date startTime = null;
        int channelProgress = 0;
        String name;
        int statusColor;
        ItemClickListener setItem;
        boolean live;
        if (progressFlags != 0x0L) {
            // Live state, start time, name, color and listener are read only for a model swap or
            // full rebind; with a null model they fall back to null, 0 and false.
            if ((0x5L & dirtyFlags) != 0x0L && programItemViewModel != null) {
                live = programItemViewModel.isLive();
                startTime = programItemViewModel.getStartTime();
                name = programItemViewModel.getName();
                statusColor = programItemViewModel.getStatusColor();
                ItemClickListener itemClickListener = this.listener;
                if (itemClickListener == null) {
                    itemClickListener = new ItemClickListener();
                    this.listener = itemClickListener;
                }
                setItem = itemClickListener.setItem(programItemViewModel);
            }
            else {
                name = null;
                setItem = null;
                live = false;
                statusColor = 0;
            }
            // The progress is read on every pass with a model. Example: only 0x2 dirty gives 0x7
            // nonzero and 0x5 zero, so only setProgress runs and the texts stay untouched.
            if (programItemViewModel != null) {
                channelProgress = programItemViewModel.getChannelProgress();
            }
        }
        else {
            name = null;
            setItem = null;
            live = false;
            statusColor = 0;
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.rootLayout.setOnClickListener(setItem);
            // The title shows the formatted start time, null with no model, and both texts share
            // the status color; the bar's visibility comes from live.
            TextViewBindingAdapter.setText(this.titleView, ImageBindings.formatDate(startTime));
            this.titleView.setTextColor(statusColor);
            TextViewBindingAdapter.setText(this.subtitleView, name);
            this.subtitleView.setTextColor(statusColor);
            this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(live));
        }
        // With a null model channelProgress stays 0, so the bar is set to 0.
        if (progressFlags != 0x0L) {
            this.progressBar.setProgress(channelProgress);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks, so a full rebind runs every update.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }
    
    @Override
    public void setViewModel(final ProgramItemViewModel mViewModel) {
        // Registers at id 0 so the model's notifications reach onChangeItemState, then sets 0x1
        // and announces variable 22.
        this.updateRegistration(0, mViewModel);
        this.viewModel = mViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean b;
        // Only id 22 is accepted; a wrong object type fails the cast with ClassCastException.
        if (22 == variableId) {
            this.setViewModel((ProgramItemViewModel)variable);
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeItemState((ProgramItemViewModel)object, fieldId);
            }
        }
    }
    
    public static class ItemClickListener implements View.OnClickListener
    {
        private ProgramItemViewModel item;
        
        /**
         * Returns null for a null item, so the row's click listener is cleared.
         */
        public ItemClickListener setItem(final ProgramItemViewModel item) {
            this.item = item;
            ItemClickListener itemClickListener;
            if (item == null) {
                itemClickListener = null;
            }
            else {
                itemClickListener = this;
            }
            return itemClickListener;
        }
        
        @Override
        public void onClick(final View view) {
            this.item.onProgramClicked(view);
        }
    }
}
