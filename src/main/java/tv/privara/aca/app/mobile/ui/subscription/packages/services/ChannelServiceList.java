/*
 * View model and view for the list of services that carry one channel. It binds rows from the
 * loader's data and exposes the selected channel and the household state to the layout. It also
 * turns presenter requests into navigation through the owning ChannelSubscriptionFragment.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import android.view.View;

import androidx.databinding.ObservableBoolean;

import com.dramevan.NBNTV.R;

import java.util.List;

import app.binding.util.ListViewModel;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;

public class ChannelServiceList extends ListViewModel<ChannelService, ChannelServiceItem,
    ChannelSubscriptionPresenter> implements ChannelSubscriptionView {

  /**
   * Starts expanded, and toggleExpanded flips it while the binding reacts to the change itself.
   */
  public ObservableBoolean expanded = new ObservableBoolean(true);

  private ChannelSubscriptionFragment fragment;

  public ChannelServiceList(ChannelSubscriptionPresenter p, ChannelSubscriptionFragment parent) {
    super(R.layout.channel_service_item2, p, new ChannelServiceItemFactory(p));
    fragment = parent;
  }

  public ChannelModel getSelectedChannel() {
    return presenter.getChannel();
  }

  public boolean isAdultAllowed() {
    return presenter.isParentalUnlocked();
  }

  /**
   * Two-pane mode is read from the live view hierarchy, so it is false before the fragment's view
   * exists.
   */
  public boolean isTwoPane() {
    return fragment.getView() != null && fragment.getView().findViewById(R.id.two_pane_layout) != null;
  }

  @Override public void openChannel(long id) {
    fragment.changeSubscription(id, isTwoPane());
  }

  @Override public void showError(ExceptionWithErrorCode error) {
    // do nothing
  }

  public void toggleExpanded(View view) {
    expanded.set(!expanded.get());
  }

  /**
   * The presenter ignores this toggle when there is no household.
   */
  public void onSubscribeClicked(View nothing) {
    presenter.toggleFavorite(ChannelServiceList.this);
    notifyPropertyChanged(3);
  }

  public void onDetailsClicked(View nothing) {
    presenter.onChannelLoaded(getSelectedChannel());
  }

  /**
   * The same property refresh as after the toggle follows every new data set.
   */
  @Override public void showData(List<ChannelService> data) {
    super.showData(data);
    notifyPropertyChanged(3);
  }

  @Override public void openPackages() {
    fragment.getMainNavigator().openFragment(LoginFragment.create());
  }

  /**
   * Nothing loads until the channel is known, either from the loader's last match or from the
   * channel store.
   */
  @Override public void refreshSubscription() {
    if(presenter.getChannel() == null) return;
    fragment.loadSubscription();
  }
}
