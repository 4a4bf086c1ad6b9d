/*
 * Binds a MediaItemViewModel to a poster card: the card's click listener, the poster image, a name
 * text and a year text. setItem registers the item as observable slot 0 and sets dirty bit 0x1,
 * and a field-0 change on the item sets the same bit. invalidateAll sets 0x2. On either bit,
 * executeBindings reads the item's media model and year, reuses one click listener object, and
 * writes every bound view. A null item passes null image, name and detail, removes the click
 * listener and makes the year views INVISIBLE.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.VodPosterImageView;

public class VodPosterItemBinding extends VodItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Created lazily on the first bind with a non-null item, then reused on later passes.
     */
    private VodPosterClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;
    private final CardView mboundView1;
    private final VodPosterImageView mboundView2;
    private final CustomCompatTextView mboundView3;
    private final CustomCompatTextView mboundView4;
    private final CustomCompatTextView mboundView5;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public VodPosterItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root LinearLayout plus the five bound child views, none of them from
        // included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VodPosterItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent gets no view arguments, only a local field count of 1 for the item
        // observable.
        super(bindingComponent, root, 1
        );
        this.mboundView1 = (CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (VodPosterImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CustomCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CustomCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (CustomCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 mask, so a full invalidation rewrites every view.
                mDirtyFlags = 0x2L;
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
        // Id 30 is the only accepted variable id; any other id returns false.
        if (30 == variableId) {
            setItem((MediaItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(MediaItemViewModel Item) {
        // Registers before storing, so whole-object changes on the new item reach onItemChanged
        // through slot 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((MediaItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(MediaItemViewModel Item, int fieldId) {
        // Only field id 0 marks the card dirty. Changes reported for individual properties return
        // false and do not rebind.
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
            // Snapshot-and-clear under the lock, so a change that arrives mid-bind schedules
            // another pass.
            mDirtyFlags = 0;
        }
        boolean itemHasYear = false;
        String itemDetail = null;
        // item.hasYear ? View.VISIBLE : View.INVISIBLE
        int itemHasYearVisibility = View.VISIBLE;
        MediaItemViewModel item = this.mItem;
        MediaItemModel itemItemModel = null;
        VodPosterClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        String itemSrcImgFile = null;
        String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.item
                    itemItemModel = item.item;
                    // read item.year
                    itemDetail = item.year;
                    viewModelOnClickAndroidViewViewOnClickListener = mViewModelOnClickAndroidViewViewOnClickListener;
                    if (viewModelOnClickAndroidViewViewOnClickListener == null) {
                        viewModelOnClickAndroidViewViewOnClickListener = new VodPosterClickListenerImpl();
                        mViewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener;
                    }
                    // setValue returns null for a null value, but this branch runs only for a
                    // non-null item, so the card always gets this same instance back.
                    viewModelOnClickAndroidViewViewOnClickListener =
                            viewModelOnClickAndroidViewViewOnClickListener.setValue(item);
                    // read item.hasYear
                    itemHasYear = item.hasYear();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasYear) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // A null media model leaves the image source and name null, and both nulls are
                // still written to their views.
                if (itemItemModel != null) {
                    // read item.item.srcImgFile
                    itemSrcImgFile = itemItemModel.getSrcImgFile();
                    // read item.item.name
                    itemName = itemItemModel.getName();
                }

                // Example: an item whose hasYear() is false, or a null item, makes both
                // mboundView3 and mboundView5 INVISIBLE.
                if (!itemHasYear) {
                    itemHasYearVisibility = View.INVISIBLE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // A null local here removes any previous click listener from the card.
                this.mboundView1.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            ImageBindings.loadVodPlaceholder(this.mboundView2, itemSrcImgFile);
            // mboundView3 only follows the year's visibility; its text is not set by this binding.
            this.mboundView3.setVisibility(itemHasYearVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, itemName);
            TextViewBindingAdapter.setText(this.mboundView5, itemDetail);
            this.mboundView5.setVisibility(itemHasYearVisibility);
        }
    }
    /**
     * Forwards card clicks to the held MediaItemViewModel's onClick. It is only installed while
     * value is non-null, because setValue returns null otherwise.
     */
    public static class VodPosterClickListenerImpl implements View.OnClickListener{
        private MediaItemViewModel value;
        public VodPosterClickListenerImpl setValue(MediaItemViewModel value) {
            this.value = value;
            return ((value) == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view); 
        }
    }
}
