/*
 * Binds a subscription-channels view model to a details screen with a toolbar, an action button,
 * several text views, a poster and a channel list. Setting the view model, or any observed change,
 * only raises bits in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views whose masks they hit. Two objects are
 * observed: the view model at local id 0 and its item list at id 1. Clicks on the action button
 * come back through onClick to the same view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelCategoryGroup;
import tv.privara.aca.app.mobile.ui.subscription.channels.SubscriptionChannelsViewModel;
import tv.privara.aca.commonui.widget.RecyclerStateStore;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

import app.generated.callback.ClickHandler;

public class ContentDetailsBinding extends ToolbarScreenBinding implements ClickHandler.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the app bar and info views into slots 11 and 12 of the 13-entry array filled by
     * mapBindings, so they are found by their ids.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 11);
        sViewsWithIds.put(R.id.info, 12);
    }
    // views
    @NonNull
    private final NestedCoordinatorLayout mCoordinator;
    @NonNull
    private final CustomCompatTextView mSubtitle;
    @NonNull
    private final CustomCompatTextView mCaption;
    @NonNull
    private final CustomCompatTextView mTitleView;
    @NonNull
    private final ImageView mPoster;
    // listeners
    private final View.OnClickListener mClickListener;
    // dirty flag
    private  long mDirtyFlags = -1;
    public ContentDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 2 as the number of observed-object slots, matching the local ids 0 and 1 used in
     * onFieldChange. Each captured view has its tag set to null. The click listener is built with
     * source id 1 before invalidateAll, so the first pass, which carries bit 0x40, has a listener
     * to attach.
     */
    private ContentDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (Button) bindings[8]
            , (AppBarLayout) bindings[11]
            , (FrameLayout) bindings[7]
            , (CustomCompatTextView) bindings[4]
            , (LinearLayout) bindings[12]
            , (CustomCompatTextView) bindings[2]
            , (RecyclerView) bindings[10]
            , (CustomToolbar) bindings[1]
            );
        this.actionButton.setTag(null);
        this.contentFrame.setTag(null);
        this.titleView.setTag(null);
        this.mCoordinator = (NestedCoordinatorLayout) bindings[0];
        this.mCoordinator.setTag(null);
        this.mSubtitle = (CustomCompatTextView) bindings[3];
        this.mSubtitle.setTag(null);
        this.mCaption = (CustomCompatTextView) bindings[5];
        this.mCaption.setTag(null);
        this.mTitleView = (CustomCompatTextView) bindings[6];
        this.mTitleView.setTag(null);
        this.mPoster = (ImageView) bindings[9];
        this.mPoster.setTag(null);
        this.subtitleView.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Sets only bit 0x40, the full-refresh bit. Every mask tested in executeBindings includes
     * 0x40, so the next pass re-reads all view-model values and also runs the 0x40-only step. Bit
     * 0x1 means the view model changed, 0x2 means its item list changed, and 0x4 to 0x20 each mark
     * one property.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 64;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still waiting for executeBindings to clear it.
     */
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
     * Only variable id 30 is accepted; any other id returns false and leaves the binding
     * unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setViewModel((SubscriptionChannelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new view model at local id 0, which replaces the listener on any earlier one.
     * It then sets bit 0x1 so every block that reads the view model runs. A null view model is
     * allowed: the pass then leaves the texts null, the title view GONE, the action button enabled
     * and the toolbar visible.
     */
    @Override
    public void setViewModel(@Nullable SubscriptionChannelsViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    /**
     * Routes a change by the slot it was registered in: 0 for the view model, 1 for its item list.
     * Returning true tells the library the change was recorded and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onInfoChange((SubscriptionChannelsViewModel) object, fieldId);
            case 1 :
                return onListChange((ObservableArrayList<ChannelCategoryGroup>) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its own bit so one change refreshes one view: 68 to 0x4 (toolbar),
     * 45 to 0x8 (description text), 80 to 0x10 (button enabled) and 7 to 0x20 (button text). Id 0
     * maps to 0x1, which re-reads everything. Other ids return false and trigger nothing.
     */
    private boolean onInfoChange(SubscriptionChannelsViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to the item list sets 0x2, which matches only the 0x43 masks, so only the recycler
     * binding runs again.
     */
    private boolean onListChange(ObservableArrayList<ChannelCategoryGroup> viewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step, so a change that arrives while this pass
        // runs sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionChannelsViewModel viewModel = this.mViewModel;
        int toolbarVisibility = 0;
        boolean viewModelSubscribed = false;
        boolean actionButtonEnabled = false;
        java.lang.String viewModelButtonText = null;
        java.lang.String viewModelDescription = null;
        int titleVisibility = 0;
        int captionVisibility = 0;
        java.lang.String viewModelActionButtonText = null;
        java.lang.String viewModelSubtitle = null;
        ObservableArrayList<ChannelCategoryGroup> viewModelItems = null;
        java.lang.String viewModelTitle = null;
        RecyclerStateStore<ChannelCategoryGroup> viewModelDecorator = null;
        int contentFrameVisibility = 0;
        ItemView viewModelAdapter = null;
        java.lang.String viewModelPosterUrl = null;

        // Worked example: property 45 alone gives 0x8. That passes 0x7f, then matches only the
        // 0x49 mask, so just the description is read and only mTitleView is updated.
        if ((dirtyFlags & 0x7fL) != 0) {

                if ((dirtyFlags & 0x43L) != 0) {

                        if (viewModel != null) {
                            viewModelAdapter = viewModel.itemBinding;
                            viewModelItems = viewModel.items;
                            viewModelDecorator = viewModel.categories;
                        }


                        // Re-registers the item list at local id 1 on each such pass, so list
                        // changes are still followed after the view model hands back another list.
                        // With no view model this passes null.
                        updateRegistration(1, viewModelItems);
                }
                // Holds values that change only with the whole view model (0x1) or on a full
                // refresh (0x40); no single-property bit reaches this block.
                long contentFlags = dirtyFlags & 0x41L;
                if (contentFlags != 0) {
                        boolean viewModelIsSubscribingButtonActive = false;

                        if (viewModel != null) {
                            viewModelIsSubscribingButtonActive = viewModel.isSubscriptionChangeable();
                            viewModelPosterUrl = viewModel.getMessage();
                            viewModelActionButtonText = viewModel.getServiceDescription();
                            viewModelTitle = viewModel.getChannelsCountText();
                            viewModelSubtitle = viewModel.getServiceName();
                            viewModelSubscribed = viewModel.isSubscribed2();
                        }
                if (contentFlags != 0) {
                    if(viewModelIsSubscribingButtonActive) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if(viewModelSubscribed) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                        // With no view model the content frame is GONE, because isSubscriptionChangeable
                        // is never asked.
                        contentFrameVisibility = ((viewModelIsSubscribingButtonActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // The title view shows only when isSubscribed2 returns true.
                        titleVisibility = ((viewModelSubscribed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // The caption is hidden only for a non-null empty message. For example, ""
                        // gives GONE, while null gives VISIBLE with null text.
                        boolean viewModelCaptionIsEmpty = !(viewModelPosterUrl == null) ? viewModelPosterUrl.isEmpty() : false;
                if ((dirtyFlags & 0x41L) != 0) {
                    if(viewModelCaptionIsEmpty) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                        captionVisibility = ((viewModelCaptionIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // The button is enabled unless refreshing is true. Property 80 (0x10) reaches this
                // block without re-reading the rest.
                if ((dirtyFlags & 0x51L) != 0) {
                        boolean viewModelInternetConnectionLost = false;

                        if (viewModel != null) {
                            viewModelInternetConnectionLost = viewModel.refreshing;
                        }


                        actionButtonEnabled = !(viewModelInternetConnectionLost);
                }
                if ((dirtyFlags & 0x49L) != 0) {

                        if (viewModel != null) {
                            viewModelDescription = viewModel.getDescription();
                        }
                }
                // With editable true the toolbar is GONE; otherwise toolbarVisibility keeps its
                // default 0, which is View.VISIBLE. Property 68 (0x4) reaches this block.
                long fullscreenFlags = dirtyFlags & 0x45L;
                if (fullscreenFlags != 0) {
                        boolean viewModelFullscreenMode = false;

                        if (viewModel != null) {
                            viewModelFullscreenMode = viewModel.editable;
                        }
                if (fullscreenFlags != 0) {
                    if(viewModelFullscreenMode) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                        if (viewModelFullscreenMode) {
                            toolbarVisibility = android.view.View.GONE;
                        }
                }
                // getTitle supplies the action button's text; property 7 (0x20) reaches this
                // block.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            viewModelButtonText = viewModel.getTitle();
                        }
                }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.actionButton.setEnabled(actionButtonEnabled);
        }
        // Runs only on a full refresh, such as the first pass after construction, so the click
        // listener and divider decoration are set there and not on each property change.
        if ((dirtyFlags & 0x40L) != 0) {

            this.actionButton.setOnClickListener(mClickListener);
            tv.privara.aca.app.mobile.ImageBindings.setDividerDecoration(this.recyclerView, true);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, viewModelButtonText);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.contentFrame.setVisibility(contentFrameVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            this.titleView.setVisibility(titleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitle, viewModelActionButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mCaption, viewModelPosterUrl);
            this.mCaption.setVisibility(captionVisibility);
            // The poster's visibility comes from isSubscribed2 through toVisibilityFlag, the same
            // value that drives titleVisibility.
            this.mPoster.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(viewModelSubscribed));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
            // getServiceName feeds both subtitleView and the toolbar's custom title.
            this.toolbar.setCustomTitle(viewModelSubtitle);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleView, viewModelDescription);
        }
        // The item binding, list and categories go to bindRecyclerView together, so a view-model
        // change and a list change both refresh the adapter.
        if ((dirtyFlags & 0x43L) != 0) {

            tv.privara.aca.app.mobile.ImageBindings.bindRecyclerView(this.recyclerView, tv.privara.aca.app.mobile.ImageBindings.wrapAdapter(viewModelAdapter), viewModelItems, viewModelDecorator, null, null);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.toolbar.setVisibility(toolbarVisibility);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        SubscriptionChannelsViewModel viewModel = this.mViewModel;

        // A null view model makes the click do nothing; otherwise setLoading(false) is called on
        // it. sourceId is not checked because the only listener created here uses id 1.
        if (viewModel != null) {
            viewModel.setLoading(false);
        }
    }
}
