/*
 * Hosts the remote control screen: a view pager of four key pad layouts with icon tabs, whose
 * KeyView buttons call handleKeyPress and handleKeyRelease. Key events go to a RemoteKeyController
 * built in onCreate from the app component's request manager and set-top box controller. The
 * controller's helper thread runs only between onResume and onPause, so repeats and sends are tied
 * to the screen being in the foreground. The close key finishes the activity instead of being
 * sent.
 */
package tv.privara.aca.app.mobile.ui.remote_control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.controller.ComponentLocator;

/**
 * Activity for the Remote Control Mode
 */
public class RemoteControlActivity extends AppCompatActivity {
    private RemoteKeyController remoteController;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, RemoteControlActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Plain fragment that inflates the layout id stored in its arguments. Create it through
     * newInstance so that the argument exists.
     */
    public static class LayoutFragment extends Fragment {
        public static LayoutFragment newInstance(int layoutId) {
            LayoutFragment fragment = new LayoutFragment();
            Bundle args = new Bundle();
            args.putInt("layoutId", layoutId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(getArguments().getInt("layoutId"), container, false);
        }
    }

    /**
     * These are parallel arrays: tab i shows tabIcons[i] over page tabLayouts[i]. The pager count
     * comes from tabLayouts, so both arrays must keep the same length.
     */
    private final static int[] tabIcons = new int[] {R.drawable.digit_tab, R.drawable.volume_tab, R.drawable.navigation_tab, R.drawable.playback_tab};
    final static int[] tabLayouts = new int[] {R.layout.digits, R.layout.volume, R.layout.navigation, R.layout.playback};

    public void handleKeyPress(String key) {
        // The key is compared case-insensitively with the close_key string, so that key never
        // reaches the set-top box.
        if (key.equalsIgnoreCase(FormatUtils.getString(R.string.close_key))) {
            finish(); // hide remote control UI at request
        } else {
            remoteController.pressKey(key); // send the key and keep repeating it while held
        }
    }

    public void handleKeyRelease(String key) {
        remoteController.releaseKey(key); // stop key just upon release so a user can accurately hold a required amount of time
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_control);
        if (getResources().getBoolean(R.bool.isTablet)) {
            findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.defaultCardBackgroundColor));
        }
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new RemotePagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager, one per adapter page, and each tab gets the
        // custom tab layout and its icon.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab);
            tab.setIcon(tabIcons[i]);
        }
        AppComponent component = (AppComponent)ComponentLocator.getPushRegistrar();
        remoteController = new RemoteKeyController(component.getRequestManager(), component.getStbController());
    }

    @Override
    protected void onPause() {
        // The thread is stopped before super.onPause so that key repeats end when the screen
        // leaves. quitSafely drops the still-delayed 300 ms repeat but lets sends that are already
        // due run.
        remoteController.stopThread();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new helper thread and handler are created on every resume, after super.onResume.
        remoteController.startThread();
    }
}
