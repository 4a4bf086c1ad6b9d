/*
 * Master-detail root for settings with the settings title in the toolbar. It forwards its
 * arguments, such as a requested settings type, to the list fragment it creates, then clears its
 * own.
 */
package tv.privara.aca.app.mobile.ui.settings;

import android.os.Bundle;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.MasterDetailFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.common.FormatUtils;

public class SettingsRootFragment extends MasterDetailFragment {

    @Override
    protected androidx.fragment.app.Fragment createListFragment() {
        SettingsListFragment settings_list = new SettingsListFragment();

        Bundle args = getArguments();
        if ((args != null) && (!args.isEmpty())) {
            // The bundle is copied, so clearing this fragment's arguments does not empty the
            // list's. A later list creation gets none, so the requested type is used once.
            settings_list.setArguments(new Bundle(args));
            setArguments(null); // clear this fragment's args (single usage)
        }

        return settings_list;
    }

    @Override
    protected String getToolbarTitle() {
        return FormatUtils.getString(R.string.hubmenu_settings);
    }

}
