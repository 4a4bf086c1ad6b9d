/*
 * Binds a season card layout to a SeasonItemViewModel. The title shows the season number through a
 * string resource, four views are shown or hidden from the item's expanded ObservableBoolean, and
 * a click on the card calls toggle() on the item. setSeasonItem stores the item and marks it
 * dirty, and an observed change of expanded marks its own bit. executeBindings later reads and
 * clears those bits so it updates only the affected views. The constructor maps eight views, keeps
 * six here and passes the arrow and title views to PosterDetailsBaseBinding.
 */
package app.databinding;

import android.view.View;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;

public class SeasonCardBinding extends PosterDetailsBaseBinding implements ClickHandler.ClickCallback {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the arrow view is looked up by ID; it gets slot 7 in the array mapBindings fills, and
     * the private constructor passes that slot to the base class.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.arrow, 7);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.view.View mboundView1;
    private final androidx.cardview.widget.CardView mboundView2;
    private final android.widget.ImageView mboundView3;
    private final android.widget.ImageView mboundView4;
    private final android.view.View mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback12;

    public SeasonCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: indices 0 to 6 hold the layout's bound views and 7 the arrow from the ID
        // table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SeasonCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, used for the item's expanded value.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[7]
                , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[5]
        );
        // Each bound view's tag is cleared once it has been mapped to its field.
        this.titleView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.cardview.widget.CardView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new ClickHandler(this, 1);
        // Marks everything dirty and schedules the first bind, so the click listener is attached
        // even before a season item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough: every mask tested in executeBindings (0x7, 0x6, 0x4)
                // includes bit 0x4.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable ID 30 is accepted; any other ID returns false, telling the caller this
            // binding ignored it.
            if (30 == variableId) {
                setSeasonItem((tv.privara.aca.app.mobile.ui.download.item.SeasonItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setSeasonItem(tv.privara.aca.app.mobile.ui.download.item.SeasonItemViewModel SeasonItem) {
        // The item goes into the base class field viewModel, which both executeBindings and
        // onClick read.
        this.viewModel = SeasonItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 is in masks 0x6 and 0x7, so the coming rebind recomputes the title and the
        // expanded-driven views.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the expanded ObservableBoolean registered in executeBindings;
                // no other slot is observed.
                return onChangeSeasonItemExpanded((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSeasonItemExpanded(androidx.databinding.ObservableBoolean SeasonItemExpanded, int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableBoolean reports, sets bit 0x1;
        // returning true makes the base class schedule a rebind.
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
            // Flags are copied and cleared under the lock, so a change arriving while views update
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tv.privara.aca.app.mobile.ui.download.item.SeasonItemViewModel seasonItem = viewModel;
        // Mask 0x7 covers expanded, the item and invalidate-all, so any of them re-reads expanded.
        long seasonItemDirtyFlags = dirtyFlags & 0x7L;
        tv.privara.aca.api.model.Season seasonItemSeason = null;
        java.lang.String seasonTitle = null;
        boolean seasonItemExpanded1 = false;
        boolean seasonItemExpandedInvertSeasonItemExpanded = false;

        if (seasonItemDirtyFlags != 0) {

                // read SeasonItem.expanded
                androidx.databinding.ObservableBoolean seasonItemExpanded = (seasonItem != null) ? seasonItem.getExpanded() : null;
                // Registering slot 0 on each pass moves observation to the current item's expanded
                // field, or drops it when there is no item.
                updateRegistration(0, seasonItemExpanded);

                // A null item or null expanded counts as collapsed: expanded becomes false and its
                // inverse true.
                seasonItemExpanded1 = (seasonItemExpanded != null) ? seasonItemExpanded.get() : false;
                seasonItemExpandedInvertSeasonItemExpanded = !seasonItemExpanded1;
            // The title depends only on the item, not on expanded, so toggling the card skips the
            // string lookup.
            if ((dirtyFlags & 0x6L) != 0) {

                    // read SeasonItem.season
                    if (seasonItem != null) {
                        seasonItemSeason = seasonItem.getSeason();
                    }
                    // With no season the number falls back to 0; for season 3 the svod_season
                    // resource is formatted with 3.
                    int seasonItemSeasonNumber = (seasonItemSeason != null) ? seasonItemSeason.getNumber() : 0;
                    seasonTitle = this.titleView.getResources().getString(R.string.svod_season, Integer.valueOf(seasonItemSeasonNumber));
            }
        }
        // seasonTitle is non-null only when this same mask matched above, so an expanded-only
        // change never clears the title.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, seasonTitle);
        }
        if (seasonItemDirtyFlags != 0) {

            // mboundView3 follows expanded while mboundView1, mboundView4 and mboundView6 follow
            // its inverse; for expanded true only mboundView3 gets true.
            ImageBindings.setVisibleOrGone(this.mboundView1, seasonItemExpandedInvertSeasonItemExpanded);
            ImageBindings.setVisibleOrGone(this.mboundView3, seasonItemExpanded1);
            ImageBindings.setVisibleOrGone(this.mboundView4, seasonItemExpandedInvertSeasonItemExpanded);
            ImageBindings.setVisibleOrGone(this.mboundView6, seasonItemExpandedInvertSeasonItemExpanded);
        }
        // The listener is attached only on invalidate-all, since mCallback12 never changes and
        // onClick reads the current item itself.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView2.setOnClickListener(mCallback12);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int viewId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // SeasonItem != null
        boolean seasonItemJavaLangObjectNull = false;
        // SeasonItem
        tv.privara.aca.app.mobile.ui.download.item.SeasonItemViewModel seasonItem = viewModel;



        // The field is read once into a local, so the null check and the toggle call see the same
        // item; with no item the click does nothing.
        seasonItemJavaLangObjectNull = (seasonItem) != (null);
        if (seasonItemJavaLangObjectNull) {




            seasonItem.toggle();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): SeasonItem.expanded
        flag 1 (0x2L): SeasonItem
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
