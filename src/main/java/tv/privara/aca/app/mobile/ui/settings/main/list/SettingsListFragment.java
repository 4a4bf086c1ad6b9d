/*
 * Shows the settings menu and opens the chosen section. The presenter's loader delivers the
 * SettingsType list to showData, which fills the bound list and makes the presenter each item's
 * click listener. A click goes through performClick and the presenter back to showSettingsType,
 * which marks the selection and opens a section fragment or a dialog. An item requested in the
 * fragment arguments is stored in the presenter as pending and opened after the list is displayed.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import java.util.List;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;
import tv.privara.aca.api.requests.SupportEmailTask;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.LogoutDialogFragment;
import tv.privara.aca.app.mobile.ui.settings.channels.ChannelSettingsFragment;
import tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment;
import tv.privara.aca.app.mobile.ui.news.NewsSettingsFragment;
import tv.privara.aca.app.mobile.ui.notifications.NotificationSettingsFragment;
import tv.privara.aca.app.mobile.ui.terms.TermsFragment;
import tv.privara.aca.app.mobile.ui.settings.content.PinAlertDialogBuilder;
import tv.privara.aca.app.mobile.ui.settings.downloads.DownloadSettingsFragment;
import tv.privara.aca.app.mobile.ui.settings.profile.ProfileFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class SettingsListFragment extends BaseBindingFragment<SettingsListPresenter> implements SettingsListView {

    private static final String TAG = "f";
    /**
     * Holds a SettingsType string resource id; a missing key or a value of 0 means no item is
     * preselected.
     */
    public static final String KEY_SETTINGS_TYPE = SettingsListFragment.class.getSimpleName() + "_BUNDLE_KEY_SETTINGS_TYPE";

    public ObservableArrayList<SettingsType> settingsTypes = new ObservableArrayList<>();
    public final me.tatarka.bindingcollectionadapter.ItemView adapter = me.tatarka.bindingcollectionadapter.ItemView.of(30, R.layout.settings_item);

    @Override
    protected int getLayoutId(){
        return R.layout.settings_list_fragment;
    }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelTimingLogger.INSTANCE.logScreen("SETTINGS");
        // handleArguments dereferences presenter when it finds a type, so presenter must already
        // be set at this point.
        handleArguments();
    }

    @Override
    protected boolean isAvailable(AppInjector appInjector) {
        appInjector.injectSettingsMainList(this);
        return true;
    }

    @Override
    public void showData(List<SettingsType> list) {
        this.settingsTypes.clear();
        this.settingsTypes.addAll(list);

        // SettingsType constants are enum singletons, so this sets the listener for the whole
        // process, and the last fragment to call showData wins.
        for(final SettingsType settingsType : this.settingsTypes){
            settingsType.setListener(this.presenter);
        }
    }

    @Override
    public void showError3(ExceptionWithErrorCode exceptionWithErrorCode) {

    }

    /**
     * Обрабатываем аргументы, переданные в фрагмент при его создании
     */
    private void handleArguments() {
        Bundle arguments = getArguments();
        if(arguments != null && !arguments.isEmpty()){
            SettingsType settingsType = null;
            if(arguments.containsKey(KEY_SETTINGS_TYPE)){
                int i = arguments.getInt(KEY_SETTINGS_TYPE);
                // The key is consumed only for nonzero values; a stored 0 stays in the bundle and
                // selects nothing.
                if(i != 0){
                    try {
                        // Example: a value of R.string.settings_news yields News. An id that
                        // matches no constant throws NotFoundException, which is logged and leaves
                        // settingsType null.
                        settingsType = SettingsType.fromResId(i);
                    } catch (SettingsType.NotFoundException e) {
                        Logger.logError(Logger.CONTROLLER, TAG + ": handlingArguments: " + e.getMessage());
                    }
                    // The key is removed even after a failed lookup, so the same bundle never
                    // triggers the preselection twice.
                    arguments.remove(KEY_SETTINGS_TYPE);
                }
            }

            setArguments(arguments);

            if(settingsType != null){
                this.presenter.setPendingType(settingsType);
            }
        }
    }

    @Override
    protected MvpView createView() {
        createPresenterFactory();
        return this;
    }

    @Override
    public void showLoading(boolean loading) {

    }

    @Override
    public void showSettingsType(SettingsType type, boolean saveToBackStack) {
        for (SettingsType st : this.settingsTypes) {
            // Each constant compares itself to type, so only type's entry ends up selected, and
            // none if type is not in the list.
            st.select(type);
        }

        Fragment fragment = null;
        switch (type) {
            case News:
                fragment = new NewsSettingsFragment();
                break;
            case Channels:
                fragment = new ChannelSettingsFragment();
                break;
            case Costs:
                fragment = getScreenFactory().newEmptyFragment();
                break;
            case Profile:
                fragment = new ProfileFragment();
                break;
            case Notifications:
                fragment = new NotificationSettingsFragment();
                break;
            case License:
                fragment = TermsFragment.newInstance();
                break;
            case FollowMe:
                fragment = new FollowMeFragment();
                break;
            case Limits:
                // Limits opens no fragment directly; PinConfirmedCallback opens
                // PinSettingsFragment only after a PIN is entered.
                new PinAlertDialogBuilder(getActivity(), this.presenter.getRouter(), PinAlertDialogBuilder.Type.REQUEST, new PinConfirmedCallback(this, saveToBackStack)).show();
                break;
            case Logout:
                new LogoutDialogFragment().show(getChildFragmentManager(), "logout_dialog");
                break;
            case Downloads:
                // Passes true in portrait and false in landscape.
                fragment = DownloadSettingsFragment.Companion.newInstance(OrientationUtil.isLandscape() ? false : true);
                break;
            case Support:
                // While a support email is already being sent, choosing Support does nothing.
                if(!SupportEmailTask.isSending()) {
                    AlertDialogBuilder report = new AlertDialogBuilder(getActivity());
                    report.setTitle("Отчёт об ошибке");
                    report.setMessage("Отправить отчёт?");
                    report.setPositiveButton(FormatUtils.getString(R.string.ok), new ReportClickListener(this));
                    report.setNegativeButton(FormatUtils.getString(R.string.cancel), null);
                    report.create().show();
                }
        }
        if (fragment != null) {
            // The flag is inverted: a click passes true, so showFragment gets false, while the
            // first item shown on load passes false and gets true. Limits, Logout and Support
            // leave fragment null and skip this step.
            showFragment(fragment, !saveToBackStack);
        }
    }

    // Shows the error through the base class handling, not through the empty override above
    void showDefaultError(ExceptionWithErrorCode exceptionWithErrorCode) {
        // Reached from ShowErrorRunnable when the support email request fails.
        super.showError3(exceptionWithErrorCode);
    }
}
