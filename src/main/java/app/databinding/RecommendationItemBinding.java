/*
 * Binds a recommendation view model to a card row showing an image, a name, a restriction text and
 * a channel name. A change to the view model sets a dirty bit and requests a rebind.
 * executeBindings then re-reads every value and updates all views together. Clicks on the card go
 * through a reusable ClickHandler, which forwards them to the view model.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.recommendations.RecommendationItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class RecommendationItemBinding extends RecommendationsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final CardView mCard;
    @NonNull
    private final ImageView mImage;
    @NonNull
    private final CustomCompatTextView mTitleView;
    @NonNull
    private final CustomCompatTextView mSubtitleView;
    @NonNull
    private final CustomCompatTextView mFooterView;
    // listeners
    @Nullable
    private RecommendationItemBinding.ClickHandler mClickHandler;
    // dirty flag
    private  long mDirtyFlags = -1;
    public RecommendationItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 observed slot, for the view model. The six views sit in slots 0 to 5 and each has
     * its tag cleared once captured.
     */
    private RecommendationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mCard = (CardView) bindings[1];
        this.mCard.setTag(null);
        this.mImage = (ImageView) bindings[2];
        this.mImage.setTag(null);
        this.mTitleView = (CustomCompatTextView) bindings[3];
        this.mTitleView.setTag(null);
        this.mSubtitleView = (CustomCompatTextView) bindings[4];
        this.mSubtitleView.setTag(null);
        this.mFooterView = (CustomCompatTextView) bindings[5];
        this.mFooterView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2, the full-refresh bit, which the 0x3 mask in executeBindings treats the same
     * as a view-model change.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only variable id 30 is accepted; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setItem((RecommendationItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the view model at local id 0, replacing any earlier registration, then sets 0x1
     * and requests a rebind.
     */
    public void setItem(@Nullable RecommendationItemViewModel Item) {
        updateRegistration(0, Item);
        this.mViewModel = Item;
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
                return onItemChange((RecommendationItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any property change (field 0) sets 0x1 and so re-reads every value; other ids return false.
     */
    private boolean onItemChange(RecommendationItemViewModel Item, int fieldId) {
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
            mDirtyFlags = 0;
        }
        java.lang.String itemSubtitle = null;
        java.lang.String itemTitle = null;
        java.lang.String itemImageUrl = null;
        RecommendationItemViewModel Item = mViewModel;
        boolean itemTitleIsEmpty = false;
        java.lang.String itemBroadcastName = null;
        RecommendationItemBinding.ClickHandler ItemAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (Item != null) {
                    itemImageUrl = Item.getImageUrl();
                    itemSubtitle = Item.getRestrictionText();
                    itemTitle = Item.getName();
                    itemBroadcastName = Item.getChannelName();


                    // One ClickHandler is created on first use and kept in mClickHandler. Later
                    // passes only swap the view model it points at, so no new listener object is
                    // made per rebind.
                    ItemAndroidViewViewOnClickListener = (mClickHandler == null) ? (mClickHandler = new ClickHandler()) : mClickHandler;
                    // setValue returns the handler itself here because Item is non-null. When the
                    // view model is null this block is skipped and the listener stays null, so
                    // setOnClickListener(null) leaves the card with no click handler.
                    ItemAndroidViewViewOnClickListener = ItemAndroidViewViewOnClickListener.setValue(Item);
                }


                // TextUtils.isEmpty is true for both null and "", so a missing view model and an
                // empty name give the same flag.
                itemTitleIsEmpty = TextUtils.isEmpty(itemTitle);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mCard.setOnClickListener(ItemAndroidViewViewOnClickListener);
            tv.privara.aca.app.mobile.ImageBindings.loadImage(this.mImage, itemImageUrl, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleView, itemTitle);
            tv.privara.aca.app.mobile.ImageBindings.setVisibleOrGone(this.mTitleView, itemTitleIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitleView, itemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mFooterView, itemBroadcastName);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener {
        /**
         * Holds the view model that clicks are forwarded to; setValue replaces it on each rebind.
         */
        private RecommendationItemViewModel value;
        /**
         * Stores the value and returns null when it is null. A caller that passes the result to
         * setOnClickListener then removes click handling instead of attaching a handler with
         * nothing to call.
         */
        public ClickHandler setValue(RecommendationItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view); 
        }
    }
}
