/*
 * Shows the channels of one category as a data-bound list. The category id comes from the
 * arguments and is passed to the presenter once injection is done. The inner ChannelsViewModel is
 * the view the presenter drives: it rebuilds row view models on showData, toggles the loading flag
 * and refreshes every row's programs on updatePrograms. A successful household callback triggers a
 * presenter refresh.
 */
package tv.privara.aca.app.mobile.ui.channels;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.dramevan.NBNTV.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ListLoadingBinding;
import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.Scrollable;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.domain.controller.ChannelTimingLogger;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

public class ChannelsFragment extends BaseBindingFragment<EpgChannelListPresenter> implements Scrollable, HouseholdController.HouseholdCallback {

    private int categoryId;

    public static ChannelsFragment newInstance(int categoryId) {
        ChannelsFragment fragment = new ChannelsFragment();

        Bundle args = new Bundle();
        // Stored under "category"; readArguments reads the same key.
        args.putInt("category", categoryId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSuccess(Household household) {
        // Any household success reloads the list; errors are ignored.
        presenter.refresh();
    }

    @Override
    public void onError(HouseholdError error) {

    }

    @Override
    public void scrollToTop() {
        ((ListLoadingBinding) getBinding()).recyclerView.scrollToPosition(0);
    }

    /**
     * Inner class so it can reach the fragment's presenter, fragment manager and navigation
     * helpers.
     */
    public class ChannelsViewModel extends PresenterHolder implements ChannelsView {
        public final ObservableBoolean isLoading = new ObservableBoolean();
        public final ObservableArrayList<ChannelItemViewModel> items = new ObservableArrayList<ChannelItemViewModel>();
        /**
         * Binds each row through variable id 66 using the channel_item layout.
         */
        public final ItemView itemBinding = ItemView.of(66, R.layout.channel_item);

        private void bindChannels(List<ChannelModel> data) {
            // All old rows are dropped, and the new ones are added in one addAll, so the list sees
            // a single insertion rather than one per channel.
            items.clear();
            List<ChannelItemViewModel> newChannels = new ArrayList<ChannelItemViewModel>(data.size());
            for (ChannelModel item : data) {
                newChannels.add(new ChannelItemViewModel(item, presenter));
            }
            items.addAll(newChannels);
        }

        @Override
        public void playChannel(View sharedView, ChannelModel channel, ProgramModel prg) {
            // A missing program is passed as id -1.
            showFragment(getScreenFactory().newPlayerFragment(channel.id, prg == null ? -1 : prg.id, false));
        }

        @Override
        public void showError(ExceptionWithErrorCode ewec) {
            ChannelsFragment.this.showError3(ewec);
        }

        @Override
        public void showLoginDialog() {
            LoginFragment.show(getFragmentManager());
        }

        @Override
        public void scheduleRecording(View sharedView, ChannelModel channel, ProgramModel prg) {
            // Opens the same player screen as playChannel, with -1 for a missing program.
            showFragment(getScreenFactory().newPlayerFragment(channel.id, prg == null ? -1 : prg.id, false));
        }

        @Override
        public void showLoading(boolean show) {
            isLoading.set(show);
        }

        @Override
        public void showData(List<ChannelModel> data) {
            bindChannels(data);
        }

        @Override
        public void updatePrograms(boolean onlyNow) {
            for (ChannelItemViewModel item : items) {
                // Forwards the flag so each row decides between a light refresh and a full
                // rebuild.
                item.refreshPrograms(onlyNow);
            }
        }
    }

    @Override
    protected LoaderView<List<ChannelModel>> createPresenterFactory() {
        return new ChannelsViewModel();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectChannelsFragment(this);
        // Needs categoryId to have been set by readArguments before this runs; otherwise it is
        // still 0. Injection must come first, since it fills presenter.
        presenter.loadCategory(categoryId, OrientationUtil.isLandscape());
        return true;
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        categoryId = getArguments().getInt("category");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channels_layout;
    }

    @Override
    protected String getTitle() {
        // The title is just the numeric category id as text.
        return String.valueOf(categoryId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the timing log for this screen under the "TV" label each time the fragment is
        // created.
        ChannelTimingLogger.INSTANCE.start("TV");
    }
}
