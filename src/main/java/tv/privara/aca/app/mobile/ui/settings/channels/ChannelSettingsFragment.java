/*
 * Shows the channel settings screen. It injects its dependencies, builds the list adapter with the
 * settings row layout and a localized title, and logs a page view when created. The adapter and
 * its rows read the injected presenter, so injection in isAvailable has to have run before any
 * rows are built.
 */
package tv.privara.aca.app.mobile.ui.settings.channels;

import android.os.Bundle;

import com.dramevan.NBNTV.R;

import app.binding.util.ViewModelHolder;
import app.ui.loader.LoaderView;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class ChannelSettingsFragment extends ViewModelHolder<List<ChannelModel>, ChannelSettingsActions> {

    @Override
    protected int getLayoutId() {
        return R.layout.common_simple_settings_response_fragment;
    }

    @Override
    protected boolean isAvailable(AppInjector appInjector) {
        // The type of this selects the inject overload for this fragment.
        appInjector.inject(this);
        return Boolean.TRUE;
    }

    @Override
    protected LoaderView<List<ChannelModel>> createPresenterFactory() {
        // The fragment is passed twice: once as the owner each item uses to reach the presenter,
        // and once as the hosting fragment for the list base class.
        return new ChannelItemAdapter(this,
                                      this,
                                      R.layout.channel_settings_item,
                                      FormatUtils.getString(R.string.settings_channels_settings));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged on every onCreate, so a re-created fragment logs the page again.
        ChannelTimingLogger.INSTANCE.logPage("SETTINGS_CHANNELS");
    }

}
