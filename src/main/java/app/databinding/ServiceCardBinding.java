/*
 * Binds a channel service list item to a card showing a logo, channel count, service name and
 * description, a subscribed badge or an icon, and an included subscription-state indicator. The
 * view model registration on slot 0 reports whole-object changes and two specific fields, each
 * setting its own dirty bit, and executeBindings recomputes only the views that depend on the bits
 * set. Clicks on the card reach onClick through a callback object built once in the constructor,
 * which forwards to the current view model. The included indicator binding is invalidated, checked
 * and executed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.app.mobile.ui.subscription.services.ChannelServiceListItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ServiceCardBinding
        extends GuidedTextBinding
        implements ClickHandler.ClickCallback
{
    /**
     * Ten binding slots: the included service_subscribed_indicator layout sits inside the view at
     * index 3 and maps to index 8, and the guideline found by id maps to index 9.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 view model set or wholly changed, 0x2 field id 25, 0x4 field id 6, 0x8 full
     * invalidation; -1 keeps all set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout container;
    private final CardView cardView;
    private final ImageView logoView;
    private final FrameLayout badgeContainer;
    private final SubscriptionStateBinding serviceIndicator;
    private final ImageView iconView;
    private final View.OnClickListener mCallback;

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(3, new String[] { "service_subscribed_indicator" }, new int[] { 8 },
                new int[] { R.layout.service_subscribed_indicator });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline2, 9);
    }

    public ServiceCardBinding(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ServiceCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The guided-text base receives index 6 as primary text, 9 as guideline, 5 as secondary
        // and 7 as tertiary text; the guideline is found by id rather than by tag, so its tag is
        // not cleared.
        super(bindingComponent, root, 1, (CustomCompatTextView) bindings[6], (Guideline) bindings[9],
                (CustomCompatTextView) bindings[5], (CustomCompatTextView) bindings[7]);
        this.primaryText.setTag(null);
        this.container = ((ConstraintLayout) bindings[0]);
        this.container.setTag(null);
        this.cardView = ((CardView) bindings[1]);
        this.cardView.setTag(null);
        this.logoView = ((ImageView) bindings[2]);
        this.logoView.setTag(null);
        this.badgeContainer = ((FrameLayout) bindings[3]);
        this.badgeContainer.setTag(null);
        this.serviceIndicator = ((SubscriptionStateBinding) bindings[8]);
        // The indicator becomes a child binding so its invalidation and pending state follow this
        // card.
        setContainedBinding(this.serviceIndicator);
        this.iconView = ((ImageView) bindings[4]);
        this.iconView.setTag(null);
        this.secondaryText.setTag(null);
        this.tertiaryText.setTag(null);
        setRootTag(root);
        // Built with this binding as its ClickCallback and id 1; it is attached to the card only
        // in a full-invalidation pass.
        this.mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // A pending change in the included indicator also counts as pending here.
        if (this.serviceIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Only bit 0x8 is set, and it is part of every mask below, so each view rebinds,
            // including the click listener.
            this.mDirtyFlags = 0x8L;
        }
        this.serviceIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean variableSet = true;
        // Only variable id 30 is accepted; other ids return false.
        if (30 == variableId) {
            setViewModel((ChannelServiceListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId)
        {
            case 0:
                return onChangeViewModel((ChannelServiceListItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ChannelServiceListItem ViewModel, int fieldId)
    {
        // A whole-object change sets 0x1, which reruns every value read from the view model.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Field id 25 only reruns the canSelect colour, as 0x2 is in the 0xB mask alone among the
        // per-view masks; field id 6 likewise only reruns the subscription state through 0xD.
        if (fieldId == 25)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 6) {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0L;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int viewModelCanSelectCardViewColorBlackCardViewColorDefaultCardBackgroundColor = 0;
        boolean viewModelCanSelect = false;
        ChannelServiceListItem viewModel = this.mViewModel;
        boolean viewModelIsSubscribed = false;
        boolean viewModelNotSubscribed = false;

        ServiceSubscriptionState viewModelSubscriptionState = null;
        String viewModelModelSrcImgFile = null;
        String viewModelServiceName = null;
        String viewModelServiceDescription = null;
        // 0xF covers all four bits; when none is set every read is skipped.
        long dirtyFlagsAndLongTABSL = dirtyFlags & 0xFL;
        String viewModelChannelsCountText = null;
        if (dirtyFlagsAndLongTABSL != 0L)
        {
            // Mask 0x9: the view model or a full invalidation reloads the name, description, count
            // text, subscribed state and logo path.
            if ((dirtyFlags & 0x9L) != 0L)
            {
                ChannelService viewModelService = null;
                ServiceModel viewModelServiceModel = null;
                if (viewModel != null)
                {
                    viewModelService = viewModel.service;
                    viewModelServiceName = viewModel.getServiceName();
                    // isSubscribed2 drives two views in opposite ways: subscribed shows the badge
                    // container and hides the icon, and not subscribed does the reverse.
                    viewModelIsSubscribed = viewModel.isSubscribed2();
                    viewModelChannelsCountText = viewModel.getChannelsCountText();
                    viewModelServiceDescription = viewModel.getServiceDescription();
                }
                // The logo path is read through service and then its service model, each step
                // guarded so a missing link leaves the path null.
                if (viewModelService != null) {
                    viewModelServiceModel = viewModelService.getService();
                }
                viewModelNotSubscribed = !viewModelIsSubscribed;
                if (viewModelServiceModel != null) {
                    viewModelModelSrcImgFile = viewModelServiceModel.getSrcImgFile();
                }
            }
            // Mask 0xB: field 25, as well as view model or full changes, recomputes canSelect.
            if ((dirtyFlags & 0xBL) != 0L)
            {
                if (viewModel != null) {
                    viewModelCanSelect = viewModel.canSelect();
                }
                if ((dirtyFlags & 0xBL) != 0L)
                {
                    if (viewModelCanSelect) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // Example: canSelect true gives the platform black colour and false gives the
                // app's defaultCardBackgroundColor resource; with no view model canSelect stays
                // false.
                if (viewModelCanSelect) {
                    viewModelCanSelectCardViewColorBlackCardViewColorDefaultCardBackgroundColor = ViewDataBinding.getColorFromResource(this.cardView, android.R.color.black);
                } else {
                    viewModelCanSelectCardViewColorBlackCardViewColorDefaultCardBackgroundColor = ViewDataBinding.getColorFromResource(
                            this.cardView, R.color.defaultCardBackgroundColor);
                }
            }
            if ((dirtyFlags & 0xDL) != 0L)
            {
                // Mask 0xD: field 6, as well as view model or full changes, reloads the
                // subscription state, which is null when there is no view model.
                viewModelSubscriptionState = viewModel != null ? viewModel.getSubscriptionState2() : null;
            }
        }
        if ((dirtyFlags & 0x9L) != 0L)
        {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, viewModelChannelsCountText);
            tv.privara.aca.app.mobile.ImageBindings.loadPosterThumbnail(this.logoView, viewModelModelSrcImgFile);
            this.badgeContainer.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(viewModelIsSubscribed));
            this.iconView.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(viewModelNotSubscribed));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, viewModelServiceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tertiaryText, viewModelServiceDescription);
        }
        // mCallback is final, so it is set only on a full invalidation such as the constructor's
        // first pass.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.cardView.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 0xBL) != 0L) {
            this.cardView.setCardBackgroundColor(viewModelCanSelectCardViewColorBlackCardViewColorDefaultCardBackgroundColor);
        }
        if ((dirtyFlags & 0xDL) != 0L) {
            // Passes the state into the indicator, whose own bindings run just below.
            this.serviceIndicator.setSubscriptionState(viewModelSubscriptionState);
        }
        // Runs the indicator's pending bindings in this pass, after its state was set.
        ViewDataBinding.executeBindingsOn(this.serviceIndicator);
    }

    @Override
    public final void onClick(int position, View view)
    {
        // Reads the view model at click time, so clicks go to the current item and do nothing when
        // none is set.
        ChannelServiceListItem ViewModel = this.mViewModel;
        boolean channelServiceListItemVM = ViewModel != null;
        if (channelServiceListItemVM) {
            ViewModel.onClick();
        }
    }

    public void setViewModel(ChannelServiceListItem ViewModel)
    {
        // Slot 0 follows the new item so its notifications reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies observers that variable 30 changed and schedules executeBindings.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
