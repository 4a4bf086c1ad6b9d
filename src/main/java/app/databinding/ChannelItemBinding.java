/*
 * Binds a CategoryItemViewModel to a category row showing its name, a pluralized channel count, an
 * icon and a check mark. Setting the item or a field-0 change sets bit 0x1, property id 54 sets
 * 0x2, property id 25 sets 0x4, and invalidateAll sets 0x8. executeBindings groups the work by
 * mask so a single property notification refreshes only its own view: 0x9 for name, count and icon
 * visibility, 0xb for the icon image, 0xd for the check mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryItemViewModel;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ChannelItemBinding extends CategorySpinnerItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout mRoot;
    private final CustomCompatTextView mChannelsCount;

    public ChannelItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChannelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass constructor takes text, check mark and icon in that order, so the array
        // is read at slots 2, 3 and 1; slot 0 is the root and slot 4 the channel count.
        super(bindingComponent, root, 1
            , (CustomCompatTextView) bindings[2]
            , (CheckableImageView) bindings[3]
            , (AppCompatImageView) bindings[1]
            );
        this.text.setTag(null);
        this.checkMark.setTag(null);
        this.icon.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mChannelsCount = (CustomCompatTextView) bindings[4];
        this.mChannelsCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        if (84 == variableId) {
            setItem((CategoryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(CategoryItemViewModel Item) {
        // The item is observable, so it is registered in slot 0; its notifications arrive in
        // onFieldChange and are split by field id in onChangeItem.
        updateRegistration(0, Item);
        // Stored in mViewModel, which is the field executeBindings reads back.
        this.mViewModel = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((CategoryItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(CategoryItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        java.lang.String textname = null;
        int textIcon = 0;
        java.lang.String iconKey = null;
        java.lang.String textChannelsCountQuantityString = null;
        boolean selected = false;
        CategoryItemViewModel item = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {
                // Without an item, the count stays 0 and regular stays false, so the icon is
                // hidden and the count text is formatted for 0.
                int channelsCount = 0;
                boolean textRegular = false;

                    if (item != null) {
                        // read item.name
                        textname = item.getName();
                        // read item.channelCount
                        channelsCount = item.getChannelCount();
                        // read item.regular
                        textRegular = item.isRegularCategory();
                    }

                if((dirtyFlags & 0x9L) != 0) {
                    if(textRegular) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                mChannelsCount.getResources().getQuantityString(R.plurals.channels_count, channelsCount, Integer.valueOf(channelsCount));
                // getQuantityString picks the plural form for channelsCount and also fills the
                // number in as the format argument; a count of 3 selects the form the locale uses
                // for 3 and formats 3 into it.
                textChannelsCountQuantityString = mChannelsCount.getResources().getQuantityString(R.plurals.channels_count, channelsCount, Integer.valueOf(channelsCount));
                    // read item.regular ? View.VISIBLE : View.GONE
                    textIcon = ((textRegular) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0xb is a new item, property 54 or invalidate.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (item != null) {
                        // read item.icon
                        iconKey = item.getIconKey();
                    }
            }
            // Mask 0xd is a new item, property 25 or invalidate.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (item != null) {
                        // read item.selected
                        selected = item.isSelected();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.text, textname);
            this.icon.setVisibility(textIcon);
            TextViewBindingAdapter.setText(this.mChannelsCount, textChannelsCountQuantityString);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.checkMark.setChecked(selected);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            ImageBindings.loadCategoryStub(this.icon, iconKey);
        }
    }

}
