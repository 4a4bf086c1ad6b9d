/*
 * List view for the providers that also remembers which provider is selected, by key. Each time
 * data arrives it reselects the remembered provider, or the first row if no key matches, and tells
 * the parent fragment about the choice.
 */
package tv.privara.aca.app.mobile.ui.subscription.vod;

import com.dramevan.NBNTV.R;

import app.binding.util.ScrollableListViewModel;

import java.util.List;

import tv.privara.aca.api.model.VodProvider;

public class SubscriptionVodProvidersAdapter extends ScrollableListViewModel<VodProvider, SubscriptionProviderItem, SubscriptionVodProvidersPresenter>
        implements SubscriptionVodProvidersView {

    /**
     * Starts from the key passed in by the fragment, which may be null.
     */
    private String selectedKey = null;

    public SubscriptionVodProvidersAdapter(SubscriptionVodProvidersFragment fragment, SubscriptionVodProvidersPresenter presenter, String lastSelected) {
        super(fragment, R.layout.vod_service_item2, presenter, new SubscriptionProviderItemFactory(presenter));
        selectedKey = lastSelected;
    }

    public void restoreSelection() {
        // With no rows there is nothing to select, and no listener is called.
        if (items.size() == 0)
            return;
        // Defaults to the first row, so for keys [a, b, c] a selected key of "b" picks b while "z"
        // or null picks a.
        VodProvider provider = items.get(0).getProvider();
        for (SubscriptionProviderItem item : items) {
            if (item.getProvider().getKey().equals(selectedKey)) {
                provider = item.getProvider();
                break;
            }
        }
        // Selecting also saves the chosen provider's key, so the next restore keeps it.
        selectProvider(provider, true);
    }

    @Override
    public void selectProvider(VodProvider provider, boolean restoreSelection) {
        selectedKey = provider.getKey();
        // Only a parent fragment that implements the listener is told; for any other parent only
        // the key is updated.
        if (parent.getParentFragment() instanceof SubscriptionVodProvidersFragment.OnProviderSelectedListener)
            ((SubscriptionVodProvidersFragment.OnProviderSelectedListener) parent.getParentFragment()).onProviderSelected(provider, restoreSelection);
    }

    @Override
    public void showData(List<VodProvider> data) {
        super.showData(data);
        // Restoring is skipped while no key has been remembered, so a first load with no key
        // selects nothing.
        if (selectedKey != null)
            restoreSelection();
    }
}
