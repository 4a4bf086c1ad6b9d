/*
 * Contract the details presenter uses to drive its screen. The presenter pushes service state,
 * grouped channels, subscription results and errors through it, and asks it for navigation or
 * dialogs. ChannelServiceDetailsFragment implements it.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.util.Pair;

import app.mvp.view.MvpView;

import java.util.List;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.api.model.ShortChannel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface ChannelServiceDetailsView extends MvpView {
  void onServiceUpdated(ChannelService item);

  /**
   * Each pair holds a category and the service's channels in that category, and the presenter
   * filters out categories with no channels.
   */
  void showCategorizedChannels(ChannelService item, List<Pair<ChannelCategoryModel, List<ShortChannel>>> categoriesAndChannels);

  void showSubscriptionResult(ChannelService item, ServiceSubscriptionResult result, Household h, AccountDetails details);

  void showSubscriptionConfirm(ServiceSubscriptionState state);

  void openChannel(ShortChannel item);

  void showError(ExceptionWithErrorCode data);

  void openPackages();

  void showPackageMissingDialog();
}
