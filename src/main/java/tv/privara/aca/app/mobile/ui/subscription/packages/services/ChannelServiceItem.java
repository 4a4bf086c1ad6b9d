/*
 * Row view model for one channel service in the package list, giving the bound layout its name,
 * channel-count text and fee label. Each text getter returns an empty string when no service is
 * set.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import com.dramevan.NBNTV.R;

import app.binding.util.ItemViewModel;
import app.util.FeeFormatter;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.common.FormatUtils;

public class ChannelServiceItem extends ItemViewModel<ChannelService, ChannelSubscriptionPresenter> {

  public ChannelServiceItem(ChannelService model, ChannelSubscriptionPresenter presenter) {
    super(model, presenter);
  }

  public String getChannelsCountText() {
    if (item == null) return "";
    return FormatUtils.getQuantityString(R.plurals.channels_count, item.getChannels().size());
  }

  public String getServiceName() {
    if (item == null) return "";
    return item.getName();
  }

  public ChannelService getChannelService() {
    return item;
  }

  public String getServiceLabel() {
    if (item == null) return "";
    return FeeFormatter.formatSubscriptionFee(item.getService());
  }

  public boolean isUnsubscribeBlocked() {
    if (item == null) return false;
    ServiceModel service = item.getService();
    // By Java precedence this reads as subscribed OR (free AND unsubscribe not allowed). For
    // example, a free service that forbids unsubscribing is blocked even when it is not
    // subscribed.
    return service.isSubscribed() || service.isFree() && !service.isAllowUnsubscribe();
  }
}
