/*
 * Shows the list of channel services and reports which one is chosen to the parent fragment. The
 * presenter feeds services in through showServices, which builds a ChannelServiceListItem per
 * service and installs the adapter. When the host allows auto-selection, it then selects the
 * remembered service or the first one. The chosen id comes from the arguments or the saved state
 * in onCreate, is kept in selectedServiceId and is written back on save. The parent fragment must
 * implement ServicesHost, because it is cast to that type without a check.
 */
package tv.privara.aca.app.mobile.ui.subscription.services;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dramevan.NBNTV.R;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.app.mobile.RecyclerListFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.ListSource;
import tv.privara.aca.app.mobile.ui.subscription.ServiceItemViewModel;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class ChannelServicesFragment extends RecyclerListFragment<ChannelServicesPresenter>
        implements ChannelServicesView {

    /**
     * Null until the first showServices call, and updateServices and highlightService rely on it
     * being set.
     */
    private List<ChannelServiceListItem> channelItems;
    /**
     * Null means no service has been chosen yet. The first showServices call fills it with the
     * first service's id.
     */
    private Long selectedServiceId;
    /**
     * Copied from the host on each showServices call, and it governs both highlighting and
     * automatic selection.
     */
    private boolean autoSelect;


    public interface ServicesHost {
        void onServiceSelected(ChannelService service, boolean autoShow);
        boolean isAutoSelect();
    }

    public static ChannelServicesFragment newInstance(long serviceId) {
        ChannelServicesFragment fragment = new ChannelServicesFragment();
        Bundle args = new Bundle();
        args.putLong("selected_item", serviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void selectService(final ChannelService service, boolean autoShow) {
        // The id is stored even without autoSelect, so reselectService and saved state keep the
        // choice.
        selectedServiceId = service.id;
        if (autoSelect) {
            highlightService(service.id);
        }
        // Throws ClassCastException if the parent does not implement ServicesHost.
        final ServicesHost host = (ServicesHost) getParentFragment();
        host.onServiceSelected(service, autoShow);
    }

    @Override
    protected boolean isAvailable(AppInjector component) {
        // Injection must happen here, before the presenter is attached in onCreate.
        component.injectChannelServicesFragment(this);
        return true;
    }

    @Override
    public void showServices(final List<ChannelService> list) {
        final ServicesHost host = (ServicesHost) getParentFragment();
        // Re-read on every list delivery, so a host change takes effect on the next update.
        autoSelect = host.isAutoSelect();

        // The mapping over an in-memory list completes synchronously, so the subscriber runs
        // before showServices returns.
        Observable.fromIterable(list)
                .map(item -> new ChannelServiceListItem(item, presenter))
                .toList()
                .subscribe(items -> {
                    this.channelItems = items;
                    setAdapter(new ListSource(this.channelItems, R.layout.channel_service_list_item2));
                    // A stored or restored id is kept; only a missing one defaults to the first
                    // service.
                    if (selectedServiceId == null && !list.isEmpty()) {
                        selectedServiceId = list.get(0).id;
                    }

                    if (autoSelect && selectedServiceId != null) {
                        final long id = selectedServiceId;
                        ChannelService selected;
                        // The id is looked up in the repository through the presenter. For
                        // example, a remembered id of 9 that the repository no longer has falls
                        // back to the first listed service, and an empty list ends here without
                        // selecting.
                        selected = presenter.findService(id);
                        if (selected == null) {
                            if (list.isEmpty()) {
                                return;
                            }
                            selected = list.get(0);
                        }
                        // Passing true asks the host to show the service automatically.
                        selectService(selected, true);
                    }
                });
    }

    @Override
    public void updateServices(List<ChannelService> services) {
        ServiceItemViewModel item;
        // Each row is compared with every incoming service. Rows with no matching id keep their
        // old data, and incoming services without a row are ignored.
        final Iterator<ChannelServiceListItem> items = channelItems.iterator();
        while (items.hasNext()) {
            item = items.next();
            for (ChannelService service : services) {
                if (item.service.id == service.id) {
                    item.setService(service);
                }
            }
        }
    }

    public void highlightService(long id) {
        for (final ChannelServiceListItem item : channelItems) {
            // Each row is set to selected only when its id matches, so at most the matching rows
            // stay highlighted.
            item.setSelected(item.service.id == id);
        }
    }

    public void reselectService() {
        if (channelItems == null || channelItems.size() == 0) {
            return;
        }
        ChannelService service = null;
        Iterator<ChannelServiceListItem> list = channelItems.iterator();
        // The loop has no break, so if ids repeat, the last matching row wins. With no match, the
        // first row is used.
        while (list.hasNext()) {
            final ChannelServiceListItem item = list.next();
            if (item.service.id == selectedServiceId) {
                service = item.service;
            }
        }
        if (service == null) {
            service = channelItems.get(0).service;
        }
        selectService(service, true);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Starts the timing logger's measurement under the "SUBSCRIPTIONS_TV" key.
        ChannelTimingLogger.INSTANCE.start("SUBSCRIPTIONS_TV");
        attachPresenter(null);
        if (getArguments() != null && getArguments().containsKey("selected_item")) {
            selectedServiceId = getArguments().getLong("selected_item");
        }
        // Saved state is read after the arguments and overrides them. For example, argument id 3
        // and saved id 8 give 8.
        if (state != null && state.containsKey("selected_item")) {
            selectedServiceId = state.getLong("selected_item");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Nothing is saved while no service has been chosen, so a restore then falls back to the
        // arguments.
        if (selectedServiceId != null) {
            state.putLong("selected_item", selectedServiceId);
        }
        super.onSaveInstanceState(state);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // The recycler view's top margin is set to the default component margin. This assumes its
        // layout params are FrameLayout params.
        int margin = CommonUtils.getDefaultComponentsMargin();

        ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).topMargin = margin;
    }

}
