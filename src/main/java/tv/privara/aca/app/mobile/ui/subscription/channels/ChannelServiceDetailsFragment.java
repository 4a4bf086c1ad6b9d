/*
 * Shows one channel service's channels grouped by category and lets the user subscribe or
 * unsubscribe, acting as the passive view of ChannelServiceDetailsPresenter. isAvailable injects
 * the fragment and gives the presenter the service id from the arguments. The presenter then calls
 * back with grouped channels, service updates, subscription results, confirmations and errors, and
 * this fragment pushes them into a data-bound view model or opens dialogs and screens through the
 * main navigator. The view model and binding are created in onCreateView, so callbacks that use
 * them expect the view to exist.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import static android.os.Build.VERSION.SDK_INT;

import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.NBNTV.R;

import app.databinding.ToolbarScreenBinding;

import java.util.List;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.api.model.ShortChannel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.AcaActivity;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment;
import tv.privara.aca.commonui.widget.RecyclerStateStore;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

public class ChannelServiceDetailsFragment extends BaseAcaFragment<ChannelServiceDetailsPresenter>
    implements ChannelServiceDetailsView, HouseholdController.HouseholdCallback, BillingResultDialog.BillingResultListener {

  private ToolbarScreenBinding binding;
  /**
   * Keeps scroll state for the list, which is saved from the recycler when the view is destroyed.
   */
  final RecyclerStateStore<ChannelCategoryGroup> listAdapter = new RecyclerStateStore<>();
  protected SubscriptionChannelsViewModel viewModel;
  /**
   * Makes sure the package-missing dialog is shown at most once per fragment instance, however
   * often the presenter asks for it.
   */
  private boolean dialogShown;

  @Override public void onSuspensionAction() {
    getMainNavigator().openFragment(new PaymentFragment());
  }

  /**
   * executePendingBindings applies the view model change at once instead of on the next frame, so
   * the layout shows the new service state immediately.
   */
  @Override public void onServiceUpdated(ChannelService service) {
    viewModel.setService(service);
    binding.executePendingBindings();
  }

  @Override public void showCategorizedChannels(ChannelService service, List<Pair<ChannelCategoryModel, List<ShortChannel>>> pairs) {
    viewModel.bindChannels(service, pairs);
    binding.executePendingBindings();
  }

  @Override public void showSubscriptionResult(ChannelService item, ServiceSubscriptionResult result,
      Household h, AccountDetails accountDetails) {
    // The result dialog goes on the child fragment manager with no tag.
    BillingResultDialog bd = BillingResultDialog.newInstance(item, result, h, accountDetails);
    bd.show(getChildFragmentManager(), null);
  }

  @Override public void onSuccess(Household household) {

  }

  @Override public void showSubscriptionConfirm(ServiceSubscriptionState state) {
    // Unlike the result dialog, the confirmation is shown on the parent fragment manager, and this
    // fragment is passed to it.
    ConfirmSubscriptionDialog.newInstance(state, this).show(getFragmentManager(), null);
  }

  @Override public void openChannel(ShortChannel channel) {
    // The second argument is fixed at -1L for every channel opened from this list.
    Fragment f = getScreenFactory().newDetailFragment(channel.id, -1L);
    getMainNavigator().openFragment(f);
  }

  @Override public void onError(HouseholdError error) {

  }

  /**
   * Injection comes first because presenter is used on the next line. Returning true means this
   * screen is always available.
   */
  @Override protected boolean isAvailable(AppInjector injector) {
    injector.injectChannelServiceDetailsFragment(this);
    presenter.setServiceId(getArgumentId());
    return true;
  }

  @Override public void showError(ExceptionWithErrorCode error) {
    // Loading is stopped after the error is reported so the screen does not stay in a loading
    // state.
    showError3(error);
    viewModel.stopLoading();
  }

  @Override public void openPackages() {
    getMainNavigator().openFragment(LoginFragment.create());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter key is the service id as text, so id 42 gives the key "42".
    attachPresenter(String.valueOf(getArgumentId()));
    // The slide from the top runs only on API 21 and later, where android.transition exists. The
    // app bar is excluded so it does not slide, and the return transition is cleared so popping
    // runs no transition.
    if (SDK_INT >= VERSION_CODES.LOLLIPOP) {
      Transition t = new Slide(Gravity.TOP);
      t.excludeTarget(R.id.app_bar_layout, true);
      setEnterTransition(t);
      setReturnTransition(null);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.channel_service_details, container, false);

    // A new view model is created each time the view is created, bound to the same presenter. The
    // flag records whether a master-detail parent was found.
    viewModel = new SubscriptionChannelsViewModel(presenter, findMasterDetailParent() != null, this);
    binding.setViewModel(viewModel);

    return binding.getRoot();
  }

  @Override public void onDestroyView() {
    // State must be saved before super.onDestroyView while getView still returns the view. The
    // layout must contain a RecyclerView with id recycler_view.
    listAdapter.saveStates((RecyclerView) getView().findViewById(R.id.recycler_view));
    super.onDestroyView();
  }

  @Override public void showPackageMissingDialog() {
    FragmentActivity activity = getActivity();
    // Only an AcaActivity can pop its current model to root, and dialogShown stops later calls
    // from stacking dialogs.
    if (activity instanceof AcaActivity && !dialogShown) {
      dialogShown = true;
      AlertDialog.Builder builder = new AlertDialogBuilder(activity);
      builder.setMessage(R.string.channel_package_missing);
      // The dialog cannot be cancelled, so OK is the only way out, and OK pops the current model
      // back to its root.
      builder.setPositiveButton(FormatUtils.getString(R.string.ok), (dialog, id) -> ((AcaActivity) activity).getCurrentModel().popToRoot());
      builder.setCancelable(false);
      builder.create().show();
    }
  }
}
