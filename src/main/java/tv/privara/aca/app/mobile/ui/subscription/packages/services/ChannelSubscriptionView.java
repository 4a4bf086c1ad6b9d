/*
 * Loader view contract for a channel's service list, adding three navigation requests the
 * presenter can make.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import java.util.List;

import app.ui.loader.LoaderView;

import tv.privara.aca.api.model.ChannelService;

public interface ChannelSubscriptionView extends LoaderView<List<ChannelService>> {
  void openChannel(long channelId);

  void openPackages();

  void refreshSubscription();
}
