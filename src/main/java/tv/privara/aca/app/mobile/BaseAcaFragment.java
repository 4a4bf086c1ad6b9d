/*
 * Base for the app's MVP fragments that connects view setup, navigation and error display to the
 * hosting AcaActivity. Once the view exists, onViewCreated wires the toolbar for top-level
 * fragments only, then the optional search button, and then calls the superclass. showFragment
 * sends new screens to a direct MasterDetailFragment parent, or otherwise to the activity's
 * navigation controller. Several helpers cast getActivity() to AcaActivity, so the fragment must
 * be attached to one.
 */
package tv.privara.aca.app.mobile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.databinding.layouts.App;
import app.ui.fragments.FragmentFactory;
import app.mvp.view.MvpFragment;
import app.mvp.view.MvpView;
import app.mvp.view.Presenter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.error.WrappedError;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

/** Base class for MVP fragments */
public abstract class BaseAcaFragment<P extends Presenter<? extends MvpView>> extends MvpFragment<P> {

  /**
   * Layouts may leave out the search button; without it no listener is set.
   */
  private void setupSearchButton(View view) {
    ImageView searchButton = view.findViewById(R.id.search_btn_id);
    if (searchButton != null) {
      searchButton.setOnClickListener(new SearchClickListener(this));
    }
  }

  /**
   * Needs a created view, since getView() is null before onCreateView and after onDestroyView.
   */
  private Toolbar findToolbar() {
    return getView().findViewById(R.id.toolbar);
  }

  /** Sets up toolbar - only for a fragment without a parent fragment */
  private void setupToolbar() {
    // Nested fragments skip this step, so only the outermost fragment registers its toolbar with
    // the activity.
    if (getParentFragment() == null) {
      Toolbar toolbar = findToolbar();
      if (toolbar != null) ((AcaActivity) getActivity()).setupToolbar(toolbar);
    }
  }

  public final void setLoadingVisible(boolean visible) {
    getAcaActivity().setEmptyState(visible);
  }

  protected final void setToolbarVisible(boolean visible) {
    ViewGroup toolbar = findToolbar();
    // Logs an error only when the toolbar is missing; GONE also gives up its layout space.
    Logger.logError(Logger.UI, toolbar == null, "Toolbar not found");
    if (toolbar != null) {
      toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Walks up the parent chain and returns the nearest MasterDetailFragment ancestor, or null once
   * it passes the top.
   */
  public MasterDetailFragment findMasterDetailParent() {
    Fragment cursor = getParentFragment();
    while (cursor != null) {
      if (cursor instanceof MasterDetailFragment) {
        return (MasterDetailFragment) cursor;
      }
      cursor = cursor.getParentFragment();
    }
    return null;
  }

  protected final AcaActivity getAcaActivity() {
    return (AcaActivity) getActivity();
  }

  public NavigationController getMainNavigator() {
    AcaActivity activity = (AcaActivity) getActivity();
    return activity.getCurrentModel();
  }

  public void showFragment(Fragment fragment) {
    showFragment(fragment, false);
  }

  public void showFragment(Fragment fragment, boolean sharedElements) {
    // Only the direct parent is checked here, unlike findMasterDetailParent, so a deeper
    // master-detail ancestor is bypassed and the main navigator is used instead.
    if (getParentFragment() instanceof MasterDetailFragment) {
      ((MasterDetailFragment) getParentFragment()).showFragment(fragment, sharedElements);
    } else {
      getMainNavigator()
          .openFragment(fragment);
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // An IllegalStateException from the superclass is logged as a warning rather than reaching the
    // caller.
    try {
      super.show(manager, tag);
    } catch (IllegalStateException e) {
      Logger.logWarn(Logger.UI, e);
    }
  }

  public void showError3(ExceptionWithErrorCode error) {
    Logger.logWarn(Logger.CONTROLLER, error == null, "Null ExceptionWithErrorCode");
    // Returns quietly for a null error or a fragment with no activity, because both branches need
    // the activity.
    if (error == null || getActivity() == null) return;

    if (error.isHouseholdMigrated()) {
      Household household = App.getControllerManager().getHousehold();
      // With no household loaded, the message shown is an empty string.
      String userMessage = household != null ? household.getUserName() : "";
      getAcaActivity().showUserMessage(userMessage, true);
    } else {
      WrappedError wrappedError = new WrappedError(error);
      // Any exception while building or showing the dialog is logged and swallowed.
      try {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(wrappedError.getTitle());
        builder.setMessage(wrappedError.getMessage());
        builder.setPositiveButton(FormatUtils.getString(R.string.ok), null);
        builder.create().show();
      } catch (Exception e) {
        Logger.logWarn(Logger.UI, e);
      }
    }
  }

  public void showError(ExceptionWithErrorCode error) {
    showError3(error);
  }

  public FragmentFactory getScreenFactory() {
    return ((AcaActivity) getActivity()).getScreenFactory();
  }

  public FragmentManager getActivityFragmentManager() {
    return getActivity().getSupportFragmentManager();
  }

  protected final boolean isWideLayout() {
    return getAcaActivity().isFakeProgressVisible();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    setupToolbar();
    setupSearchButton(view);
    super.onViewCreated(view, savedInstanceState);
  }
}
