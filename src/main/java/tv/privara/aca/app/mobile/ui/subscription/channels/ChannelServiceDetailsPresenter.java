/*
 * Drives the channel-service details screen by listening to the category cache, the service cache
 * and subscription events. It joins categories with the current service's channels and turns
 * subscribe toggles into cache calls or dialogs. Listeners are added in onViewAttached and removed
 * in onDestroyed. Both cache callbacks go through buildCategoryChannelPairs, which waits until
 * both caches have values. setServiceId must run before the caches deliver, since every lookup
 * uses serviceId. Subscription results arrive through ChannelServiceListener and are forwarded to
 * the view together with the household and the cached account details.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.util.Pair;

import app.binding.util.ItemClickListener;
import app.mvp.view.Presenter;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.api.model.ShortChannel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.channels.ChannelCategoryCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.payment.AccountDetailsCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class ChannelServiceDetailsPresenter extends Presenter<ChannelServiceDetailsView>
    implements ChannelServiceCache.ChannelServiceListener, ItemClickListener<ShortChannel> {

  private long serviceId;
  /**
   * Held in fields so onDestroyed removes the same objects that onViewAttached added.
   */
  private ValueCache.ValueCallback<List<ChannelCategoryModel>> categoriesCallback =
      new ChannelCategoriesCallback(this);
  private ValueCache.ValueCallback<List<ChannelService>> servicesCallback =
      new ChannelServicesCallback(this);
  /**
   * Package-private so SubscriptionResultConsumer can call linkSwitchServices on it.
   */
  final ChannelServiceCache serviceRepository;
  private final ChannelCategoryCache channelCache;
  private final RecommendationTracker subscriptionRepository;
  private final HouseholdController parentalControl;
  private final AccountDetailsCache accountDetailsCache;

  public ChannelServiceDetailsPresenter(ChannelServiceCache serviceRepository, ChannelCategoryCache channelRepository,
      RecommendationTracker subscriptionRepository, HouseholdController parentalControl, AccountDetailsCache accountDetailsCache) {
    this.serviceRepository = serviceRepository;
    this.channelCache = channelRepository;
    this.subscriptionRepository = subscriptionRepository;
    this.parentalControl = parentalControl;
    this.accountDetailsCache = accountDetailsCache;
  }

  /**
   * Runs on every update of either cache. The Rx chain has no scheduler, so it runs synchronously
   * and the view is updated before this method returns.
   */
  final void buildCategoryChannelPairs() {
    List<ChannelCategoryModel> categories = channelCache.currentValue();
    List<ChannelService> cache = serviceRepository.currentValue();
    // Either cache may still be empty on the first delivery, in which case the rebuild waits for
    // the other cache's callback.
    if (cache == null || categories == null) return;

    ChannelService service = serviceRepository.getChannelService(serviceId);
    // When the loaded services lack serviceId, the view is told the package is missing instead of
    // getting a list.
    if (service == null) {
      getMvpView().showPackageMissingDialog();
      return;
    }
    // Example: with categories A, B and C, channel x in A and channel y in A and B, the result is
    // (A,[x,y]) and (B,[y]), and C is dropped. Category order follows the category cache and
    // channel order follows the service, so a channel with several categories appears under each.
    List<ShortChannel> channels = service.getChannels();

    // pairs each category with the service's channels in it, dropping empty categories
    Observable.fromIterable(categories)
        .flatMap((Function<ChannelCategoryModel, Observable<Pair<ChannelCategoryModel, List<ShortChannel>>>>) category -> Observable.zip(Observable.just(category),
            Observable.fromIterable(channels).filter((Predicate<ShortChannel>) shortChannel -> shortChannel.hasCategoryId(category.id))
                .toList().toObservable(),
            Pair::new))
        .filter((Predicate<Pair<ChannelCategoryModel, List<ShortChannel>>>) pair -> !pair.second.isEmpty())
        .toList().subscribe(new SubscriptionResultConsumer(this, service));
  }

  public void setServiceId(long id) {
    serviceId = id;
  }

  @Override public void onError(long contextId, ExceptionWithErrorCode error) {
    getMvpView().showError(error);
  }

  /**
   * The subscription is recorded with the tracker before the cache is asked to subscribe, and the
   * outcome is reported through onSubscribed.
   */
  public void subscribe(ChannelService service) {
    subscriptionRepository.trackSubscribed(service.id);
    serviceRepository.subscribe(service);
  }

  /**
   * The view may have detached by the time the cache reports, so a null view skips both the update
   * and the result dialog.
   */
  @Override public void onSubscribed(ChannelService service, List<ChannelService> channelList, ServiceSubscriptionResult result) {
    ChannelServiceDetailsView view = getMvpView();
    if (view != null) {
      view.onServiceUpdated(service);
      view.showSubscriptionResult(service, result, parentalControl.getHousehold(),
          accountDetailsCache.currentValue());
    }
  }

  @Override public void onItemClicked(ShortChannel item) {
    getMvpView().openChannel(item);
  }

  /**
   * With isSubscribing true, the state's action decides: Add subscribes and any other action
   * unsubscribes. With it false, having a household shows the confirmation and having none calls
   * openPackages. An id missing from the cache does nothing.
   */
  void onSubscribeToggled(boolean isSubscribing) {
    ChannelService item = serviceRepository.getChannelService(serviceId);
    if(item != null) {
      ServiceSubscriptionState subscriptionState = item.getService().getSubscriptionState();
      if (isSubscribing) {
        if (subscriptionState.getAction() == ServiceSubscriptionState.ActionType.Add) {
          subscribe(item);
        } else {
          unsubscribe(item);
        }
      } else if (parentalControl.hasHousehold()) {
        getMvpView().showSubscriptionConfirm(subscriptionState);
      } else {
        getMvpView().openPackages();
      }
    }
  }

  public void unsubscribe(ChannelService service) {
    serviceRepository.unsubscribe(service);
  }

  @Override public void onUnsubscribed(ChannelService service, List<ChannelService> channelList,
      ServiceSubscriptionResult result) {
    ChannelServiceDetailsView view = getMvpView();
    if (view != null) {
      view.onServiceUpdated(service);
      view.showSubscriptionResult(service, result, parentalControl.getHousehold(),
          accountDetailsCache.currentValue());
    }
  }

  /**
   * The presenter is registered twice on the service cache: once through servicesCallback for list
   * updates, and once itself for subscription events.
   */
  @Override protected void onViewAttached() {
    super.onViewAttached();
    channelCache.addListener(categoriesCallback);
    serviceRepository.addListener(servicesCallback);
    serviceRepository.addListener(this);
  }

  /**
   * Listeners stay registered while the view is detached and are removed only here, so callbacks
   * can arrive with no view. onSubscribed and onUnsubscribed check for that.
   */
  @Override protected void onDestroyed() {
    super.onDestroyed();
    channelCache.removeListener(categoriesCallback);
    serviceRepository.removeListener(servicesCallback);
    serviceRepository.removeListener(this);
  }

  public boolean createViewProxy() {
    return parentalControl.hasHousehold();
  }
}
