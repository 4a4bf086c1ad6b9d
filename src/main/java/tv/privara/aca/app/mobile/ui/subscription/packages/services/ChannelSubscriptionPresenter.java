/*
 * Loads and acts on the list of services that include one channel. setIds passes the channel id to
 * the loader, changes in the channel store reload data while a view is attached, and clicks become
 * navigation or favorite toggles. Adult channels and favorite toggles depend on whether a
 * household exists.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import app.binding.util.ItemClickListener;
import app.ui.loader.PresenterLoader;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.domain.cache.base.KeyedCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class ChannelSubscriptionPresenter extends PresenterLoader<List<ChannelService>,
    ChannelSubscriptionLoader, ChannelSubscriptionView> implements ItemClickListener<ChannelService>,
    KeyedCache.CacheListener {
  private long channelId;
  private long programId;
  private ChannelCache favoriteStore;
  private HouseholdController parentalControl;

  public ChannelSubscriptionPresenter(ChannelServiceCache serviceRepository, ChannelCache favoriteStore,
      HouseholdController parentalControl) {
    super(new ChannelSubscriptionLoader(serviceRepository, favoriteStore));
    this.favoriteStore = favoriteStore;
    this.parentalControl = parentalControl;
  }

  /**
   * Must run before loading, since the loader filters by the channel id it is given here.
   */
  public void setIds(long channelId, long programId) {
    this.programId = programId;
    this.channelId = channelId;
    getLoader().setChannelId(this.channelId);
  }

  public void onChannelLoaded(ChannelModel channel) {
    if (channel == null) return;
    // Refreshes when a household exists or the channel is not adult. An adult channel with no
    // household calls openPackages instead.
    if (parentalControl.hasHousehold() || !channel.isAdult()) {
      getMvpView().refreshSubscription();
    } else {
      getMvpView().openPackages();
    }
  }

  @Override public void onItemClicked(ChannelService channelService) {
    getMvpView().openChannel(channelService.id);
  }

  public void toggleFavorite(ChannelServiceList list) {
    // Without a household the toggle does nothing. With one, the stored favorite flag is set to
    // the opposite of the channel's current flag.
    if (!parentalControl.hasHousehold()) return;
    ChannelModel channel = list.getSelectedChannel();
    if (channel != null) {
      favoriteStore.setFavorite(channel.id, !channel.isFavorite());
    }
  }

  @Override public void onChanged(KeyedCache<?, ?> cache) {
    loadData();
  }

  @Override protected void onViewAttached() {
    super.onViewAttached();
    // The presenter listens only while attached, so store changes reload data only when a view can
    // show them.
    favoriteStore.addListener(this);
  }

  @Override protected void onViewDetached() {
    super.onViewDetached();
    favoriteStore.removeListener(this);
  }

  /**
   * Prefers the channel the loader last matched and falls back to the store's entry for channelId,
   * so a channel can be known before the first load finishes. The result can still be null.
   */
  public ChannelModel getChannel() {
    ChannelModel channel = getLoader().channel;
    if (channel == null) {
      ChannelModel favoriteChannel = favoriteStore.getChannel(channelId);
      if (favoriteChannel != null) channel = favoriteChannel;
    }
    return channel;
  }

  public long getProgramId() {
    return programId;
  }

  public boolean isParentalUnlocked() {
    return parentalControl.hasHousehold();
  }
}
