/*
 * Gated host for the settings screen. A tab number received as a navigation result is stored in
 * this fragment's arguments under the settings-type key. When the content fragment is created, a
 * copy of the arguments goes to SettingsRootFragment and the key is then removed, so a requested
 * tab is applied once. Scroll-to-top is handled by refreshing the presenter.
 */
package tv.privara.aca.app.mobile.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.NavigationController;
import tv.privara.aca.app.mobile.Scrollable;
import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment;
import tv.privara.aca.app.mobile.ui.gate.GatedFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;

public class SettingsHostFragment extends GatedFragment implements NavigationController.ResultReceiver, Scrollable {

    private void putTabArgument(Bundle args, int tabName) {
        // A tab of zero means no tab, and a null bundle is ignored, though receive never passes
        // null.
        if ((args != null) && (tabName != 0)) {
            args.putInt(SettingsListFragment.KEY_SETTINGS_TYPE, tabName);
            setArguments(args);
        }
    }

    @Override
    protected Fragment createContentFragment() {
        SettingsRootFragment settings_root = new SettingsRootFragment();

        // --- put arguments (if any) ---

        Bundle args = getArguments();

        // An empty bundle is skipped, so the root fragment gets no arguments at all.
        if ((args != null) && (!args.isEmpty())) {
            // A copy is passed, so removing the key below leaves the child's bundle intact.
            settings_root.setArguments(new Bundle(args));
            args.remove(SettingsListFragment.KEY_SETTINGS_TYPE); // clear (single usage)
            setArguments(args);
        }

        return settings_root;
    }

    @Override
    protected NoAuthFragment.Type getNoAuthType() {
        return NoAuthFragment.Type.Settings;
    }

    @Override
    public void scrollToTop() {
        presenter.refresh();
    }

    @Override
    public void receive(Bundle args, Object value) {
        // Non-Integer results are ignored. A null args bundle is replaced by a new one so the tab
        // can still be stored.
        if (value instanceof Integer)
            putTabArgument((args != null) ? args : new Bundle(), (Integer) value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

}
