/*
 * Backs the channel-service details screen. It holds the category groups, a refreshing flag and
 * the SubscriptionText derived from the current service's subscription state. bindChannels maps
 * category/channel pairs to ChannelCategoryGroup objects, hands the list to ChannelListUpdater,
 * then calls setService. setService ends loading and recomputes the texts. Loading is started
 * through setLoading(true), which also notifies the presenter, and is ended only by stopLoading.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.util.Pair;

import androidx.databinding.ObservableArrayList;

import com.dramevan.NBNTV.R;

import me.tatarka.bindingcollectionadapter.ItemView;

import io.reactivex.Observable;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.api.model.ShortChannel;
import tv.privara.aca.app.mobile.ui.subscription.ServiceItemViewModel;
import tv.privara.aca.app.mobile.ui.subscription.SubscriptionText;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.RecyclerStateStore;

public class SubscriptionChannelsViewModel extends ServiceItemViewModel {
    public final ItemView itemBinding = ItemView.of(40,
            R.layout.channel_service_channels_category);

    public ObservableArrayList<ChannelCategoryGroup> items = new ObservableArrayList<>();
    public boolean refreshing = false;
    private final ChannelServiceDetailsFragment fragment;
    private final ChannelServiceDetailsPresenter presenter;
    public final RecyclerStateStore<ChannelCategoryGroup> categories;
    public boolean editable;
    /**
     * Null until setService runs, and getTitle and getMessage return empty strings until then.
     */
    private SubscriptionText status;


    public SubscriptionChannelsViewModel(ChannelServiceDetailsPresenter presenter, boolean editable,
                                         final ChannelServiceDetailsFragment fragment) {
        // The base starts with no service, so the service-based getters return "" or false until
        // setService is called.
        super(null);
        this.fragment = fragment;
        this.presenter = presenter;
        this.editable = editable;
        // The fragment's listAdapter must already exist when this constructor runs, because it is
        // shared here, not copied.
        categories = fragment.listAdapter;
    }

    public void setLoading(boolean loading) {
        // The presenter is told about both true and false.
        presenter.onSubscribeToggled(loading);

        // setLoading(false) leaves refreshing as it is; only stopLoading clears it.
        if (loading) {
            refreshing = true;
            notifyPropertyChanged(80);
        }
    }

    @Override
    public boolean isSubscribed2() {
        return presenter.createViewProxy() && super.isSubscribed2();
    }

    public void stopLoading() {
        refreshing = false;
        notifyPropertyChanged(80);
    }

    public String getTitle() {
        if (status != null) {
            return status.getButtonTitle();
        }
        return "";
    }

    public String getDescription() {
        if (service == null) {
            return "";
        }
        String description = service.getService().description;
        // A null or empty description becomes "".
        return FormatUtils.isNullOrEmpty(description) ? "" : description;
    }

    public String getServiceName() {
        return service == null ? "" : service.getService().name;
    }

    public String getMessage() {
        return status != null ? status.getDescription() : "";
    }

    public boolean isSubscriptionChangeable() {
        if (service == null) {
            return false;
        }
        // Without the presenter's createViewProxy condition, any non-null service counts as
        // changeable. Otherwise the service's own isAbleToChangeSubscription decides.
        return !presenter.createViewProxy() || this.service.getService().isAbleToChangeSubscription();
    }

    @Override
    public void setService(ChannelService service) {
        // New service data ends any loading started by the confirm dialog before the texts are
        // rebuilt.
        stopLoading();
        ServiceSubscriptionState subscription = service.getService().getSubscriptionState();
        status = SubscriptionText.Factory.fromSubscriptionState(subscription);
        super.setService(service);
    }

    public void bindChannels(ChannelService activeService, List<Pair<ChannelCategoryModel, List<ShortChannel>>> categories) {
        // Groups are built in the order of the given categories, and ChannelListUpdater receives
        // the whole list at once.
        Observable.fromIterable(categories)
                .map(pair -> new ChannelCategoryGroup(pair, presenter))
                .toList()
                .subscribe(new ChannelListUpdater(this));
        // setService runs after the group list has been handed on.
        setService(activeService);
    }

}
