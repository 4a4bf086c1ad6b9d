/*
 * Concrete binding for a VOD item card that fills an image, a title and a year subtitle from a
 * VODShortItemModel. setItem stores the model, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then reads the model's name, year, has-year flag and image path, and pushes them
 * to the views in one block. This class never registers the model as an observable, so changes
 * inside it show only after another setItem or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class VodItemBindingImpl extends VodItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The card view is found by id at index 4; the other indexes hold the root (0), image (1),
        // title (2) and subtitle (3).
        sViewsWithIds.put(R.id.vodImage, 4);
    }
    // dirty bits of the bound values; 0x2 forces a full rebind
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    private final ImageView vodImage;

    public VodItemBindingImpl(DataBindingComponent bindingComponent,
                              View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VodItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots are declared, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
                , (CardView) bindings[4]
                , (CustomCompatTextView) bindings[2]
                , (CustomCompatTextView) bindings[3]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vodImage = (ImageView) bindings[1];
        this.vodImage.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemYear = null;
        // 0 is the value of View.VISIBLE, so the subtitle shows unless the model lacks a year.
        int itemYearVisibility = 0;
        boolean itemHasYear = false;
        java.lang.String itemName = null;
        VODShortItemModel item = mItem;
        java.lang.String itemSrcImgFile = null;

        // The only stored bits are 0x1 (new item) and 0x2 (full rebind); mask 0x3 matches both, so
        // every bind refreshes all four views together.
        if ((dirtyFlags & 0x3L) != 0) {


                if (item != null) {
                    // read item.year
                    itemYear = item.year;
                    // read item.hasYear
                    itemHasYear = item.isHasYear();
                    // read item.srcImgFile
                    itemSrcImgFile = item.getSrcImgFile();
                    // read item.name
                    itemName = item.getName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasYear) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // without a year the subtitle is hidden but keeps its space
            if (!itemHasYear) {
                itemYearVisibility = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item every value is null and hasYear is false, so the subtitle
                // becomes invisible and the image loader receives a null path.
                ImageBindings.loadVodPlaceholder(this.vodImage, itemSrcImgFile);
                TextViewBindingAdapter.setText(this.titleView, itemName);
                TextViewBindingAdapter.setText(this.subtitleView, itemYear);
                this.subtitleView.setVisibility(itemYearVisibility);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x2 replaces any pending bits, and 0x2 alone matches mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 30 is handled; the cast expects a VODShortItemModel or null.
        if (30 == variableId) {
            setItem((VODShortItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered here, so no field change can call for a rebind.
        return false;
    }

    @Override
    public void setItem(VODShortItemModel Item) {
        // There is no updateRegistration call here, so the item's own property changes do not
        // trigger rebinds.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
