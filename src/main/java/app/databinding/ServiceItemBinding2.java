/*
 * Binds one subscription-provider item to a card showing a logo, title, subtitle, a badge and an
 * included subscription-state indicator. The item is the only observable slot. A change to it sets
 * bit 0x1 and a full invalidation sets 0x2, and either one makes executeBindings re-read every
 * value from the item and push them all together. The included indicator binding receives the
 * subscription state and is executed, invalidated and checked for pending work alongside this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionProviderItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ServiceItemBinding2 extends GuidelineTextsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        // There are nine slots. The indicator layout is included inside view slot 3 with its
        // binding in slot 7, and the guideline is found by id and put into slot 8.
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(3, new String[]{"service_subscribed_indicator"}, new int[]{7}, new int[]{R.layout.service_subscribed_indicator});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.guideline2, 8);
    }
    // views
    private final ConstraintLayout itemLayout;
    private final CardView cardView;
    private final ImageView logoImage;
    private final FrameLayout frameContainer;
    private final SubscriptionStateBinding subscribedIndicator;
    private final ImageView badgeImage;

    /**
     * Card click listener, created lazily and reused; each rebind swaps the item it forwards
     * clicks to.
     */
    private ClickHandler subscriptionHandler;
    /**
     * Bit 0x1 marks a new or changed item and 0x2 marks a full invalidation. The field is all ones
     * until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;

    public ServiceItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_ID_MAP));
    }
    private ServiceItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, the item. The guideline and the two text views are held by
        // the superclass.
        super(bindingComponent, root, 1
            , (Guideline) bindings[8]
            , (CustomCompatTextView) bindings[5]
            , (CustomCompatTextView) bindings[6]
            );
        this.itemLayout = (ConstraintLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.cardView = (CardView) bindings[1];
        this.cardView.setTag(null);
        this.logoImage = (ImageView) bindings[2];
        this.logoImage.setTag(null);
        this.frameContainer = (FrameLayout) bindings[3];
        this.frameContainer.setTag(null);
        this.subscribedIndicator = (SubscriptionStateBinding) bindings[7];
        // The indicator is registered as a contained binding so it is attached to this one.
        setContainedBinding(this.subscribedIndicator);
        this.badgeImage = (ImageView) bindings[4];
        this.badgeImage.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only whole-object notifications (field id 0) mark the item dirty, and returning true
     * triggers a rebind.
     */
    private boolean onChangeSubscription(SubscriptionProviderItem Subscription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SubscriptionProviderItem subscription = this.viewModel;
        // Either bit leads into the same single block, so all views are refreshed together.
        long subscriptionFlags = dirtyFlags & 0x3;
        boolean notSubscribed = false;
        String logoIcon = null;
        String subtitle = null;
        String title = null;
        ServiceSubscriptionState state = null;
        boolean subscribed = false;
        ClickHandler clickListener = null;
        if (subscriptionFlags != 0) {
            VodProvider provider = null;
            // With a null item, every derived value stays null or false before it is pushed.
            if (subscription != null) {
                provider = subscription.getProvider();
                subtitle = subscription.getSubtitle();
                title = subscription.getTitle();
                state = subscription.getSubscriptionState();
                subscribed = subscription.isSubscribed();
                if (subscriptionHandler == null) {
                    subscriptionHandler = new ClickHandler();
                }
                clickListener = subscriptionHandler.setSubscription(subscription);
            }
            ServiceModel subscriptionService = null;
            // The logo path runs from item to provider to subscription service, and a null at any
            // link leaves logoIcon null.
            if (provider != null) {
                subscriptionService = provider.getSubscriptionService();
            }
            // notSubscribed is the inverse of subscribed. Example: subscribed true gives a frame
            // flag of true and a badge flag of false, while a null item gives a frame flag of
            // false and a badge flag of true.
            if (!subscribed) {
                notSubscribed = true;
            }
            if (subscriptionService != null) {
                logoIcon = subscriptionService.getSrcImgFile();
            }
        }
        if (subscriptionFlags != 0) {
            // A null listener, coming from a null item, removes the card's click handling.
            this.cardView.setOnClickListener(clickListener);
            ImageBindings.loadPosterThumbnail(this.logoImage, logoIcon);
            this.frameContainer.setVisibility(ImageBindings.toVisibilityFlag(subscribed));
            this.subscribedIndicator.setSubscriptionState(state);
            this.badgeImage.setVisibility(ImageBindings.toVisibilityFlag(notSubscribed));
            TextViewBindingAdapter.setText(this.title, title);
            TextViewBindingAdapter.setText(this.subtitle, subtitle);
        }
        // Runs the indicator's own bind after its state was set, within the same pass.
        executeBindingsOn(this.subscribedIndicator);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.subscribedIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are replaced with 0x2, which still matches the 0x3 mask, and then the
                // child is invalidated.
                dirtyFlags = 0x2;
        }
        this.subscribedIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSubscription((SubscriptionProviderItem) object, fieldId);
        }
        return false;
    }

    /**
     * Registers the item in slot 0 so its notifications reach onChangeSubscription, then marks
     * 0x1, notifies property id 30 and schedules a rebind.
     */
    public void setSubscription(@Nullable SubscriptionProviderItem Subscription) {
        updateRegistration(0, Subscription);
        this.viewModel = Subscription;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    /**
     * setSubscription returns null for a null item, so no listener gets attached. onClick assumes
     * that an item was set.
     */
    public static class ClickHandler implements View.OnClickListener {
        private SubscriptionProviderItem subscription;
        public ClickHandler setSubscription(SubscriptionProviderItem subscription) {
            this.subscription = subscription;
            return subscription == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.subscription.onClick(view);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setSubscription((SubscriptionProviderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
