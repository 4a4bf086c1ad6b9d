/*
 * Binds the VOD provider subscription screen to a VodSubscriptionFragment.Controller. The
 * controller's provider fills the title, subtitle, toolbar title, logo, info text and the
 * subscribe or unsubscribe button. Its loading and subscribing flags drive two progress indicators
 * and the button's enabled state, and its assets adapter feeds the RecyclerView. Each observable
 * read is registered under a local field id from 0 to 6, so a change sets one bit in dirtyFlags
 * and requests a rebind; executeBindings takes and clears the bits and updates only the affected
 * view groups. Button taps reach onClick through ClickHandler with callback ids 1 and 2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import app.binding.util.ListViewModel;
import app.generated.callback.ClickHandler;
import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.mainassets.AssetsAdapter;
import tv.privara.aca.app.mobile.ui.mainassets.VodShortItemViewModel;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class VodProviderBinding extends ToolbarListBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views that have ids but no bound expressions take fixed slots 12 to 14 after the twelve
     * bound views, for 15 slots in all.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.app_bar_layout, 12);
        viewsWithIds.put(R.id.top_padding_subscribe, 13);
        viewsWithIds.put(R.id.top_padding_recycler_view, 14);
    }
    // views
    private final NestedCoordinatorLayout coordinator;
    private final ProgressBar loading;
    private final ImageView logo;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    // dirty bits: 0x1 isLoading, 0x2 isSubscribing, 0x4 provider, 0x8 viewModel,
    // 0x10 assetsAdapter, 0x20 assetsAdapter.items, 0x40 assetsAdapter.isLoading, 0x80 everything
    private long dirtyFlags = -1L;

    public VodProviderBinding(DataBindingComponent bindingComponent,
                              View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }

    private VodProviderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable local fields, ids 0 to 6 in onFieldChange; each view
        // argument is taken from the binding array by its slot.
        super(bindingComponent, root, 7
                , (AppBarLayout) bindings[12]
                , (CustomCompatTextView) bindings[6]
                , (CustomCompatTextView) bindings[3]
                , (CustomCompatTextView) bindings[4]
                , (ProgressBar) bindings[2]
                , (RecyclerView) bindings[9]
                , (AppCompatButton) bindings[11]
                , (AppCompatButton) bindings[7]
                , (ProgressBar) bindings[8]
                , (CustomToolbar) bindings[1]
                , (View) bindings[14]
                , (View) bindings[13]
        );
        this.titleText.setTag(null);
        this.coordinator = (NestedCoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.loading = (ProgressBar) bindings[10];
        this.loading.setTag(null);
        this.logo = (ImageView) bindings[5];
        this.logo.setTag(null);
        this.subtitleText.setTag(null);
        this.infoText.setTag(null);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.loadingBar.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Each ClickHandler calls onClick with its id: 2 is attached to the primary button and
        // leads to onCategoriesClick, 1 to the secondary button and leads to onSubscriptionClick.
        // Since these are final, they are attached only on a full invalidation, bit 0x80.
        this.firstClickListener = new ClickHandler(this, 2);
        this.secondClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every group mask executeBindings tests, so a full invalidation
            // re-reads the controller and resets every view group.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 40 maps to the controller; other ids return false.
        if (40 == variableId) {
            setViewModel((VodSubscriptionFragment.Controller) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(VodSubscriptionFragment.Controller viewModel) {
        // Registering the controller as local field 3 moves observation off the old one; bit 0x8
        // is in every mask that reads from the controller, so all those groups re-read from the
        // new one.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the updateRegistration calls in executeBindings: 0 isLoading, 1
        // isSubscribing, 2 provider, 3 the controller, 4 assetsAdapter, 5 its items, 6 its loading
        // flag. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onProviderChanged((ObservableField<VodProvider>) object, fieldId);
            case 3:
                return onViewModelChanged((VodSubscriptionFragment.Controller) object, fieldId);
            case 4:
                return onStateChanged((AssetsAdapter) object, fieldId);
            case 5:
                return onItemsChanged((ObservableArrayList<VodShortItemViewModel>) object, fieldId);
            case 6:
                return onSubscribedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean loading, int fieldId) {
        // Every handler here reacts only to fieldId 0, a change of the whole observed value, and
        // returns false otherwise, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableBoolean enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onProviderChanged(ObservableField<VodProvider> provider, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(VodSubscriptionFragment.Controller viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change on the adapter object sets 0x10, which re-reads its pager, items and loading flag
     * through masks 0xb8 and 0xd8.
     */
    private boolean onStateChanged(AssetsAdapter state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Items changes set 0x20, which only mask 0xb8 contains, so only the RecyclerView is rebound.
     */
    private boolean onItemsChanged(ObservableArrayList<VodShortItemViewModel> items, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Set when the adapter's loading flag changes; mask 0xd8 then switches the spinner against the
     * list and primary button.
     */
    private boolean onSubscribedChanged(ObservableBoolean subscribed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the bits together under the lock lets a change that arrives
            // during the bind set new bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VodSubscriptionFragment.Controller viewModel = this.viewModel;
        ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGetValue = false;
        ObservableBoolean viewModelIsSubscribing = null;
        boolean viewModelIsSubscribingGetValue = false;
        boolean notViewModelIsSubscribingGetValue = false;
        ObservableField<VodProvider> viewModelProvider = null;
        VodProvider viewModelProviderGetValue = null;
        boolean viewModelProviderIsSubscribed = false;
        ServiceModel viewModelProviderSubscriptionService = null;
        String viewModelProviderDescription = null;
        String viewModelProviderSubscriptionServiceName = null;
        int viewModelProviderIsSubscribedViewVISIBLEViewGONE = 0;
        ListViewModel viewModelAssetsAdapter = null;
        ItemView viewModelAssetsAdapterPager = null;
        ObservableArrayList viewModelAssetsAdapterItems = null;
        ObservableBoolean viewModelAssetsAdapterIsLoading = null;
        boolean viewModelAssetsAdapterIsLoadingGetValue = false;
        boolean notViewModelAssetsAdapterIsLoadingGetValue = false;
        boolean viewModelHideToolbar = false;
        int viewModelHideToolbarViewGONEViewVISIBLE = 0;
        String viewModelGetSubscribePrice = null;
        String secondaryButtonText = null;

        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0x89L) != 0) {

                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel != null ? viewModel.isLoading : null;
                    // Re-registering field 0 each time follows the current controller's isLoading;
                    // a null controller or flag reads as false.
                    updateRegistration(0, viewModelIsLoading);

                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.get()
                        viewModelIsLoadingGetValue = viewModelIsLoading.get();
                    }
            }
            if ((dirtyFlags & 0x8aL) != 0) {

                    // read viewModel.isSubscribing
                    viewModelIsSubscribing = viewModel != null ? viewModel.isSubscribing : null;
                    updateRegistration(1, viewModelIsSubscribing);

                    if (viewModelIsSubscribing != null) {
                        // read viewModel.isSubscribing.get()
                        viewModelIsSubscribingGetValue = viewModelIsSubscribing.get();
                    }
                    // read !viewModel.isSubscribing.get()
                    notViewModelIsSubscribingGetValue = !viewModelIsSubscribingGetValue;
            }
            if ((dirtyFlags & 0x8cL) != 0) {

                    // read viewModel.provider
                    viewModelProvider = viewModel != null ? viewModel.provider : null;
                    updateRegistration(2, viewModelProvider);

                    if (viewModelProvider != null) {
                        // read viewModel.provider.get()
                        viewModelProviderGetValue = viewModelProvider.get();
                    }

                // A null provider value leaves isSubscribed false with no service name or
                // description, which leads to the subscribe-price branch below.
                if (viewModelProviderGetValue != null) {
                    viewModelProviderIsSubscribed = viewModelProviderGetValue.isSubscribed();
                    viewModelProviderSubscriptionService = viewModelProviderGetValue.getSubscriptionService();
                    viewModelProviderDescription = viewModelProviderGetValue.getDescription();
                }
                // Bit 0x100, set on the local copy only when not subscribed, is what selects the
                // subscribe-price text further down.
                if(viewModelProviderIsSubscribed) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                    viewModelProviderIsSubscribedViewVISIBLEViewGONE = viewModelProviderIsSubscribed ? View.VISIBLE : View.GONE;
                if (viewModelProviderSubscriptionService != null) {
                    // read viewModel.provider.get().subscriptionService.name
                    viewModelProviderSubscriptionServiceName = viewModelProviderSubscriptionService.name;
                }
            }
            if ((dirtyFlags & 0xf8L) != 0) {

                    // read viewModel.assetsAdapter
                    viewModelAssetsAdapter = viewModel != null ? viewModel.assetsAdapter : null;
                    // Re-registering the adapter as field 4 keeps observation on the controller's
                    // current adapter.
                    updateRegistration(4, viewModelAssetsAdapter);

                if ((dirtyFlags & 0xb8L) != 0) {

                        if (viewModelAssetsAdapter != null) {
                            // read viewModel.assetsAdapter.pager
                            viewModelAssetsAdapterPager = viewModelAssetsAdapter.pager;
                            // read viewModel.assetsAdapter.items
                            viewModelAssetsAdapterItems = viewModelAssetsAdapter.items;
                        }
                        // Registered even when null, which drops observation of a previous
                        // adapter's items list.
                        updateRegistration(5, viewModelAssetsAdapterItems);
                }
                if ((dirtyFlags & 0xd8L) != 0) {

                        // read viewModel.assetsAdapter.isLoading
                        viewModelAssetsAdapterIsLoading = viewModelAssetsAdapter != null ? viewModelAssetsAdapter.loading : null;
                        updateRegistration(6, viewModelAssetsAdapterIsLoading);

                        if (viewModelAssetsAdapterIsLoading != null) {
                            viewModelAssetsAdapterIsLoadingGetValue = viewModelAssetsAdapterIsLoading.get();
                        }
                        // The negation shows the list and primary button only while the adapter is
                        // not loading.
                        notViewModelAssetsAdapterIsLoadingGetValue = !viewModelAssetsAdapterIsLoadingGetValue;
                }
            }
            if ((dirtyFlags & 0x88L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hideToolbar
                        viewModelHideToolbar = viewModel.isToolbarHidden;
                        // read viewModel.getSubscribePrice()
                        viewModelGetSubscribePrice = viewModel.getFee();
                    }
                if(viewModelHideToolbar) {
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x1000L;
                }
                    viewModelHideToolbarViewGONEViewVISIBLE = viewModelHideToolbar ? View.GONE : View.VISIBLE;
            }
        }
        // not subscribed: button offers the subscription at its price
        if ((dirtyFlags & 0x100L) != 0) {
            if (viewModel != null) {
                viewModelGetSubscribePrice = viewModel.getFee();
            }
            // getFee is read again because 0x100 can be set while the 0x88 group did not run, for
            // example when only the provider changed; a null controller formats a null price.
            secondaryButtonText = this.secondaryButton.getResources().getString(R.string.service_subscribe_price, viewModelGetSubscribePrice);
        }
        // If the provider group ran, a subscribed provider replaces the text with
        // service_unsubscribe. If it did not, the text is dropped and the setText below is
        // skipped, leaving the button's current text.
        if ((dirtyFlags & 0x8cL) != 0) {
            if (viewModelProviderIsSubscribed) {
                secondaryButtonText = this.secondaryButton.getResources().getString(R.string.service_unsubscribe);
            }
        } else {
            secondaryButtonText = null;
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            // The provider's description goes to titleText, and the subscription service name goes
            // to both subtitleText and the toolbar title.
            TextViewBindingAdapter.setText(this.titleText, viewModelProviderDescription);
            this.logo.setVisibility(ImageBindings.toVisibilityFlag(viewModelProviderIsSubscribed));
            TextViewBindingAdapter.setText(this.subtitleText, viewModelProviderSubscriptionServiceName);
            this.infoText.setVisibility(viewModelProviderIsSubscribedViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.secondaryButton, secondaryButtonText);
            this.toolbar.setCustomTitle(viewModelProviderSubscriptionServiceName);
        }
        if ((dirtyFlags & 0xd8L) != 0) {

            this.loading.setVisibility(ImageBindings.toVisibilityFlag(viewModelAssetsAdapterIsLoadingGetValue));
            this.recyclerView.setVisibility(ImageBindings.toVisibilityFlag(notViewModelAssetsAdapterIsLoadingGetValue));
            this.primaryButton.setVisibility(ImageBindings.toVisibilityFlag(notViewModelAssetsAdapterIsLoadingGetValue));
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // The fee text follows the controller group, while infoText's visibility follows the
            // provider's isSubscribed in the block above.
            TextViewBindingAdapter.setText(this.infoText, viewModelGetSubscribePrice);
            this.toolbar.setVisibility(viewModelHideToolbarViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(viewModelIsLoadingGetValue));
        }
        if ((dirtyFlags & 0xb8L) != 0) {

            // The pager, wrapped by ImageBindings.wrapAdapter, and the items list are passed
            // together, with null for the last three arguments.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(viewModelAssetsAdapterPager), viewModelAssetsAdapterItems, null, null, null);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            this.primaryButton.setOnClickListener(this.firstClickListener);
            this.secondaryButton.setOnClickListener(this.secondClickListener);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            // Example: while a subscription is pending, isSubscribing is true, so the secondary
            // button is disabled and the loading bar gets toVisibilityFlag(true).
            this.secondaryButton.setEnabled(notViewModelIsSubscribingGetValue);
            this.loadingBar.setVisibility(ImageBindings.toVisibilityFlag(viewModelIsSubscribingGetValue));
        }
    }
    // Callback Stub Implementations
    @Override
    public final void onClick(int callbackId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        VodSubscriptionFragment.Controller viewModel = this.viewModel;

        // The controller is read at tap time, so a tap before setViewModel does nothing, and ids
        // other than 1 and 2 are ignored.
        switch(callbackId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSubscriptionClick();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCategoriesClick();
                }
                break;
            }
        }
    }
}
