/*
 * Binds a channel category group to a row with a name label, a channel-count label and a recycler
 * view of the group's channels. setViewModel, or a whole-object change reported by the registered
 * group, raises bit 0x1 of dirtyFlags. invalidateAll raises bit 0x2, and each of these requests a
 * rebind. executeBindings takes and clears the bits under the object lock and recomputes the texts
 * and the list when either bit is set. It sets the layout manager only on a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelCategoryGroup;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class ChannelCategoryBinding extends RecyclerViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x2, so the
     * first pass runs both the text bindings (mask 0x3) and the layout-manager setup.
     */
    private long dirtyFlags = -1L;

    private final CustomCompatTextView channelsCountView;
    @NonNull
    private final LinearLayout rootLayout;
    private final CustomCompatTextView categoryNameView;

    public ChannelCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated hierarchy and returns 4 entries: the root layout, the
        // name label, the count label and the recycler view, at indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    private ChannelCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] viewIds) {
        // The 1 is the number of observed local slots. Slot 0 holds the category group that is
        // registered in setViewModel.
        super(bindingComponent, root, 1, (NotFocusableRecyclerView) viewIds[3]);
        this.rootLayout = (LinearLayout) viewIds[0];
        // Clearing the tags removes the markers that inflation left for mapBindings, once each
        // view is held in a field.
        this.rootLayout.setTag(null);
        this.categoryNameView = (CustomCompatTextView) viewIds[1];
        this.categoryNameView.setTag(null);
        this.channelsCountView = (CustomCompatTextView) viewIds[2];
        this.channelsCountView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeChannelCategory(@NonNull ChannelCategoryGroup channelCategoryGroup, int fieldId) {
        // Field id 0 is the whole-object change signal. Any other property id of the group returns
        // false, so no rebind is requested for it.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so that changes arriving while views are updated set
        // fresh bits and lead to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ChannelCategoryGroup categoryGroup = this.viewModel;
        // Bit 0x1 (group set or changed) and bit 0x2 (full invalidation) both require the texts
        // and the list to be recomputed.
        long categoryDirty = dirtyFlags & 0x3L;
        String category = null;
        me.tatarka.bindingcollectionadapter.ItemView itemBinding;
        String channelsCountText;
        List channels;
        if (categoryDirty != 0L) {
            ChannelCategoryModel channelCategory;
            // A null group gives a null name, a null item binding and a null list. The labels are
            // cleared and the count falls back to 0.
            if (categoryGroup != null) {
                channelCategory = categoryGroup.category;
                itemBinding = categoryGroup.itemBinding;
                channels = categoryGroup.items;
            } else {
                channels = null;
                channelCategory = null;
                itemBinding = null;
            }
            if (channelCategory != null) {
                category = channelCategory.getName();
            }
            int channelsListSize;
            if (channels != null) {
                channelsListSize = channels.size();
            } else {
                channelsListSize = 0;
            }
            channelsCountView.getResources().getQuantityString(R.plurals.channels_count, channelsListSize, Integer.valueOf(channelsListSize));
            // Example: a group with 3 items calls getQuantityString with quantity 3 and format
            // argument 3, so the plural form for 3 is picked. A null list gives quantity 0.
            channelsCountText = channelsCountView.getResources().getQuantityString(R.plurals.channels_count, channelsListSize, Integer.valueOf(channelsListSize));
        } else {
            channelsCountText = null;
            itemBinding = null;
            channels = null;
        }
        if (categoryDirty != 0L) {
            TextViewBindingAdapter.setText(this.categoryNameView, category);
            TextViewBindingAdapter.setText(this.channelsCountView, channelsCountText);
            // The item binding is wrapped and then handed to the recycler view with the list. The
            // three trailing arguments are passed as null.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(itemBinding), channels, null, null, null);
        }
        // Runs only on full invalidation, so the layout manager is created once per invalidateAll
        // rather than on every group change. Orientation 0 and no reversal are passed.
        if ((dirtyFlags & 0x2L) != 0L) {
            ImageBindings.setLayoutManager(this.recyclerView, me.tatarka.bindingcollectionadapter.LayoutManagers.linear(0, false));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing loses nothing, since the 0x3 mask in executeBindings
            // already covers bit 0x2.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 40 is the only one this layout accepts. Any other id returns false, so the
        // caller knows the value was not applied.
        if (40 == variableId) {
            setViewModel((ChannelCategoryGroup) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ChannelCategoryGroup categoryGroup) {
        // Registers the group in slot 0, replacing any earlier registration, so its change
        // notifications reach onFieldChange.
        updateRegistration(0, categoryGroup);
        this.viewModel = categoryGroup;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so other slots are rejected before the cast.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeChannelCategory((ChannelCategoryGroup) object, fieldId);
    }

}
