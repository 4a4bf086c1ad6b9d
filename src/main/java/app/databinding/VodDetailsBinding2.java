/*
 * Drives a tabbed details screen from an EpisodeDetailsViewImpl. The model's showAvailable flag
 * switches a content frame on and the tab strip and pager off, or the reverse. The model is passed
 * into an included header layout, and the tabs are tied to the pager on each full rebind.
 * invalidateAll, hasPendingBindings and executeBindings each also act on the included header
 * binding, so its state is handled together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.download.EpisodeDetailsViewImpl;

public class VodDetailsBinding2 extends TabbedPagerBinding
{
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sparseIntArray;
    /**
     * Bits: 0x1 showAvailable changed, 0x2 header notified, 0x4 model replaced, 0x8 full rebind;
     * no mask tested in executeBindings contains 0x2, so it only makes the binding pending until
     * the next pass.
     */
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    
    static {
        (includes = new ViewDataBinding.IncludedLayouts(5)).setIncludes(0, new String[] { "vod_details_player_layout" }, new int[] { 4 }, new int[] { R.layout.vod_details_player_layout });
        sparseIntArray = null;
    }
    
    public VodDetailsBinding2(final DataBindingComponent bindingComponent, final View view) {
        // The includes table places one included layout inside the root at binding slot 4, which
        // becomes the HeaderBinding; 5 views are mapped in total.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, VodDetailsBinding2.includes, VodDetailsBinding2.sparseIntArray));
    }
    
    private VodDetailsBinding2(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // null fills superclass views this layout lacks; slot 1 is the tab strip, 2 the pager, 3
        // the content frame and 4 the header.
        super(bindingComponent, view, 3, null, (FrameLayout)array[3], (HeaderBinding) array[4], null, (TabLayout)array[1], null, null, (ViewPager)array[2]);
        // The -1 is replaced by invalidateAll's 0x8 at the end of the constructor.
        this.dirtyFlags = -1L;
        this.contentLayout.setTag((Object)null);
        this.rootLayout = (LinearLayout)array[0];
        this.rootLayout.setTag((Object)null);
        this.tabLayout.setTag((Object)null);
        this.viewPager.setTag((Object)null);
        setRootTag(view);
        invalidateAll();
    }
    
    /**
     * Local id 0 is the showAvailable flag, registered in executeBindings; only fieldId 0 sets a
     * bit.
     */
    private boolean onChangeObservableFlag(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }
    
    private boolean onChangePlayerLayout(final HeaderBinding headerBinding, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
        }
    }
    
    /**
     * Local id 2 is the model; 0x4 reruns the visibility and header-model blocks.
     */
    private boolean onChangeViewModel(final EpisodeDetailsViewImpl episodeDetailsViewImpl, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
            return true;
        }
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableBoolean showAvailable = null;
        final EpisodeDetailsViewImpl mViewModel = this.episodeDetailsView;
        // 0xD covers showAvailable, the model and a full rebind.
        final long visibilityFlags = 0xDL & dirtyFlags;
        boolean hidden = false;
        boolean available;
        if (visibilityFlags != 0L) {
            if (mViewModel != null) {
                showAvailable = mViewModel.showAvailable;
            }
            updateRegistration(0, showAvailable);
            if (showAvailable != null) {
                available = showAvailable.get();
            }
            else {
                available = false;
            }
            // hidden is the inverse of available. Example: showAvailable true passes true for the
            // content frame and false for the tabs and pager; false, or no model, passes the
            // reverse.
            if (!available) {
                hidden = true;
            }
        }
        else {
            available = false;
        }
        if (visibilityFlags != 0L) {
            ImageBindings.setVisibleOrGone(this.contentLayout, available);
            ImageBindings.setVisibleOrGone(this.tabLayout, hidden);
            ImageBindings.setVisibleOrGone(this.viewPager, hidden);
        }
        // The header model changes on a model swap or full rebind, not on a showAvailable change.
        if ((0xCL & dirtyFlags) != 0x0L) {
            this.includedToolbar.setModel(mViewModel);
        }
        // The tab strip is tied to the pager only on a full rebind.
        if ((0x8L & dirtyFlags) != 0x0L) {
            ImageBindings.bindTabsToPager(this.tabLayout, this.viewPager);
        }
        // Runs on every pass regardless of bits, so the header's pending changes are applied in
        // the same pass.
        ViewDataBinding.executeBindingsOn(this.includedToolbar);
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending also when only the included header has unapplied changes.
        if (this.includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        // The included header is invalidated as well, so a full rebind refreshes it too.
        this.includedToolbar.invalidateAll();
        requestRebind();
    }
    
    public void setViewModel(final EpisodeDetailsViewImpl mViewModel) {
        // Registers at id 2 so notifications reach onChangeViewModel, then sets 0x4 and announces
        // variable 40.
        this.updateRegistration(2, mViewModel);
        this.episodeDetailsView = mViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean b;
        // Only id 40 is accepted; a wrong object type fails the cast with ClassCastException.
        if (40 == variableId) {
            this.setViewModel((EpisodeDetailsViewImpl)variable);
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
            case 2: {
                return this.onChangeViewModel((EpisodeDetailsViewImpl)object, fieldId);
            }
            case 1: {
                return this.onChangePlayerLayout((HeaderBinding)object, fieldId);
            }
            case 0: {
                return this.onChangeObservableFlag((ObservableBoolean)object, fieldId);
            }
        }
    }
}
