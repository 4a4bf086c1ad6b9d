/*
 * Screen listing the services that include one channel. newInstance stores the channel and program
 * ids as arguments, injection hands them to the presenter, and ChannelServiceList is the loader's
 * view. From the list it opens a service screen or, once the channel is known, shows the channel's
 * detail fragment.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import android.os.Bundle;

import com.dramevan.NBNTV.R;

import java.util.List;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.app.mobile.di.AppInjector;

public class ChannelSubscriptionFragment extends BaseBindingFragment<ChannelSubscriptionPresenter> {
  private static String programArgKey = "program";

  /**
   * Both ids are stored as arguments so they survive fragment recreation, and isAvailable reads
   * them back under the same keys.
   */
  public static ChannelSubscriptionFragment newInstance(long channelId, long programId) {
    ChannelSubscriptionFragment f = new ChannelSubscriptionFragment();
    Bundle args = new Bundle();
    args.putLong("id", channelId);
    args.putLong(programArgKey, programId);
    f.setArguments(args);
    return f;
  }

  @Override protected LoaderView<List<ChannelService>> createPresenterFactory() {
    return new ChannelServiceList(presenter, this);
  }

  @Override protected boolean isAvailable(AppInjector injector) {
    injector.injectChannelSubscriptionFragment(this);
    presenter.setIds(getArguments().getLong("id"), getArguments().getLong(programArgKey));
    return true;
  }

  public void changeSubscription(long serviceId, boolean twoPane) {
    getMainNavigator().openFragment(getScreenFactory().newItemFragment(serviceId, twoPane));
  }

  @Override protected int getLayoutId() {
    return R.layout.channel_subscription_fragment;
  }

  @Override protected String getTitle() {
    return String.valueOf(getArguments().getLong("id"));
  }

  /**
   * The detail fragment gets the channel's id, the program id from the arguments and a false flag.
   * If no channel is known yet, nothing is shown.
   */
  public void loadSubscription() {
    if (presenter.getChannel() == null) return;
    showFragment(getScreenFactory().newDetailFragmentWithFlag(presenter.getChannel().id, presenter.getProgramId(), false));
  }
}
