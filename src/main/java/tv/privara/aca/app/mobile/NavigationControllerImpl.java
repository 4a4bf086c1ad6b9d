/*
 * Drives tab navigation. bind stores a bottom navigation bar and a fragment manager and installs
 * an item listener, and the guarded operations first check that both are present, logging an error
 * and doing nothing otherwise. Selecting a different tab creates its root fragment from the
 * FragmentFactory, hands it any result queued for that tab, then after a short delay clears the
 * back stack and replaces the content with it; reselecting the current tab scrolls it up instead.
 * Screens opened on top replace the content and go on the back stack, and each commit tells the
 * tab listener whether a details screen is now shown.
 */
package tv.privara.aca.app.mobile;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dramevan.NBNTV.R;

import app.databinding.layouts.App;
import app.ui.fragments.FragmentFactory;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.MainThreadDispatcher;

/**
 * Runs fragment back stack in the screens with tabs like navigation.
 */

public class NavigationControllerImpl implements NavigationController {

    private static final String TAG = "O";

    /**
     * Results waiting for a tab, keyed by menu item id; setTabResult fills an entry and
     * dispatchResult removes it once a receiver takes it.
     */
    private final androidx.collection.SparseArrayCompat<Object> pendingResults = new androidx.collection.SparseArrayCompat<>();

    private androidx.fragment.app.FragmentManager fragmentManager;
    private BottomNavigationView navigationView;

    private TabSelectionListener tabListener;

    private final FragmentFactory fragmentFactory;

    /**
     * Tag of the last fragment committed without the back stack, that is the tab root; empty after
     * a stack clear or unbind.
     */
    private String currentTag;

    public NavigationControllerImpl(FragmentFactory factory) {
        fragmentFactory = factory;
    }

    /**
     * Screens pushed on top have null tags, so after opening one screen over tab 7 the top entry
     * name is null, and tapping tab 7 again is treated as a switch that rebuilds the tab rather
     * than as a reselect.
     */
    private String currentTagOfTop() {
        if (isDetached()) {
            return "";
        }

        int count = fragmentManager.getBackStackEntryCount();
        // return screen tag that on the top of the back stack
        return count > 0 ? fragmentManager.getBackStackEntryAt(count - 1).getName() : currentTag;
    }

    /**
     * A result stays queued when the fragment is not a ResultReceiver or nothing is stored for the
     * position; it is removed only after receive returns, together with the fragment's arguments.
     */
    private void dispatchResult(Fragment fragment, int position) {
        if (isDetached()) {
            return;
        }

        if (fragment instanceof ResultReceiver) {
            Object result = pendingResults.get(position);
            if (result != null) {
                ((ResultReceiver) fragment)
                        .receive(fragment.getArguments(), result);
                pendingResults.remove(position);
            }
        }
    }

    /**
     * Tab roots pass clearStack true, so addToBackStack is false and their tag becomes currentTag.
     */
    private void showTab(Fragment fragment, String tag, boolean clearStack) {
        commitFragment(fragment, tag, !clearStack, clearStack, true, null);
    }

    private void commitFragment(Fragment fragment, String tag,
                                boolean addToBackStack, boolean clearStack,
                                boolean replace, View toolbar) {
        if (isDetached()) {
            return;
        }

        // If a clear is requested but fails, because state is saved or the pop throws, the whole
        // commit is skipped.
        if (clearStack && !clearBackStack()) {
            return;
        }

        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // fade transition
        transaction.setTransition(4099);
        if (replace) {
            transaction.replace(R.id.content, fragment, tag);
        } else {
            transaction.add(R.id.content, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        } else {
            // Only non-stacked commits update currentTag, so screens pushed on top leave the tab
            // root tag in place for when the stack empties.
            currentTag = tag;
        }
        // Shared element transitions and transition names need API 21 or later.
        if ((App.isApiLevelAtLeast(21)) && toolbar != null) {
            transaction.addSharedElement(toolbar, toolbar.getTransitionName());
        }
        // Allowing state loss lets the commit proceed after state is saved instead of throwing;
        // the transaction itself runs later, asynchronously.
        transaction.commitAllowingStateLoss();

        // The listener learns whether the new screen is a program or VOD details screen.
        boolean isDetailed =
                (fragment instanceof ProgramDetailsFragment) || (fragment instanceof VodDetailsFragment);
        if (tabListener != null) {
            tabListener.onSelected(isDetailed);
        }
    }

    private void bindNavigationListener() {
        if (isDetached()) {
            return;
        }

        // Menu item ids double as tab positions, and their decimal strings as fragment tags.
        navigationView.setOnNavigationItemSelectedListener((item) -> {
            int position = item.getItemId();
            String tag = String.valueOf(position);

            try {
                if (!tag.equals(currentTagOfTop())) {
                    Fragment fragment = fragmentFactory.newFragmentForPosition(position);
                    // The new tab root is built and given its queued result now, but committed 140
                    // ms later through the bar's handler.
                    dispatchResult(fragment, position);
                    // delay tab switch while clear fragment back stack
                    navigationView.postDelayed(() -> showTab(fragment, tag, true), 140);
                } else {
                    // Reselect path: the existing fragment under this tag gets any queued result
                    // and, if Scrollable, scrolls to top; a null lookup fails both instanceof
                    // checks and is skipped.
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    dispatchResult(fragment, position);

                    if (fragment instanceof Scrollable) {
                        ((Scrollable) fragment).scrollToTop();
                    }
                }
                // Returning true lets the bar mark the item as selected; returning false after an
                // exception leaves the selection unchanged.
                return true;
            } catch (Exception ex) {
                Logger.logError(Logger.CONTROLLER,
                        TAG + ": setOnNavigationItemSelectedListener: " + ex.getMessage());
            }
            return false;
        });
    }

    /**
     * Logs on every call while either reference is missing, so each call after unbind produces an
     * error entry.
     */
    private boolean isDetached() {
        boolean result = (navigationView == null) || (fragmentManager == null);
        if (result) {
            Logger.logError(Logger.CONTROLLER, TAG +
                    ": isViewDetached:" +
                    " The NavigationView or FragmentManager is not attached to NavigationController!");
        }
        return result;
    }

    public final void selectTab(int position) {
        if (isDetached()) {
            return;
        }

        // Goes through the bar so the item listener performs the actual switch.
        navigationView.setSelectedItemId(position);
    }

    @Override
    public void selectTabWithFragment(int id, Fragment fragment) {
        // The fragment opens 200 ms later on the main thread so it lands after the tab switch,
        // which itself waits 140 ms when the tab changes.
        selectTab(id);

        MainThreadDispatcher.postDelayed(() -> openFragment(fragment), 200);
    }

    @Override
    public void setTabResult(int position, Object result) {
        if (isDetached()) {
            return;
        }

        // A null result queues nothing but still selects the tab; a second result for the same
        // position overwrites the first.
        if (result != null) {
            pendingResults.put(position, result);
        }
        selectTab(position);
    }

    @Override
    public void openFragment(Fragment fragment) {
        openFragmentWithBack(fragment, true);
    }

    @Override
    public void openFragmentWithBack(Fragment fragment, boolean addToBackStack) {
        openFragmentOptions(fragment, addToBackStack, false);
    }

    @Override
    public void openFragmentOptions(Fragment fragment,
                                    boolean addToBackStack,
                                    boolean clearStack) {
        // Pushed screens get a null tag, so their back stack entries are unnamed.
        commitFragment(fragment, null, addToBackStack, clearStack, true, null);
    }

    @Override
    public void bind(BottomNavigationView navigationBar,
                     androidx.fragment.app.FragmentManager fragmentManager) {
        this.navigationView = navigationBar;
        this.fragmentManager = fragmentManager;

        bindNavigationListener();
    }

    @Override
    public void onHouseholdChanged(Household household, boolean loggedIn) {
        if (isDetached()) {
            return;
        }

        if (household == null) return;

        // Active household: logged-in users are popped to the tab root, others get an empty stack
        // and the tv_hub_item tab. Inactive household: the settings tab is selected with the
        // settings_profile string resource id queued as its result.
        if (household.isHouseholdActive()) {
            if (loggedIn) {
                popToRoot();
            } else {
                reset();
            }
        } else {
            setTabResult(R.id.settings_hub_item, R.string.settings_profile);
        }
    }

    @Override
    public void setTabListener(TabSelectionListener listener) {
        tabListener = listener;
    }

    @Override
    public void reset() {
        if (isDetached()) {
            return;
        }

        clearBackStack();
        selectTab(R.id.tv_hub_item);
    }

    @Override
    public void popToRoot() {
        if (isDetached()) {
            return;
        }

        // Flag 1 pops inclusively, removing every entry down to the tab root; skipped on an empty
        // stack or saved state, since popping after state is saved throws.
        if ((fragmentManager.getBackStackEntryCount() > 0) && !fragmentManager.isStateSaved()) {
            try {
                fragmentManager.popBackStack(null, 1);
            } catch (IllegalStateException ex) {
                Logger.logError(Logger.CONTROLLER, ex.getMessage());
            }
        }
    }

    /**
     * Returns true only when the pop was issued; unlike popToRoot it also empties currentTag, so
     * an empty stack no longer matches any tab tag.
     */
    @Override
    public boolean clearBackStack() {
        if (isDetached()) {
            return false;
        }

        String error = null;
        if (fragmentManager == null) {
            error = "failed to clear screen stack, fragmentManager is null ";
        } else if (!fragmentManager.isStateSaved()) {
            try {
                // pop the whole back stack inclusively
                fragmentManager.popBackStack(null, 1);
                // clear tag of last visible fragment
                currentTag = "";
                return true;
            } catch (IllegalStateException ex) {
                error = "failed to clear screen stack " + ex;
            }
        } else {
            error = "failed to clear screen stack, fragmentManager in 'StateSaved' state";
        }
        Logger.logError(Logger.CONTROLLER, error);
        return false;
    }

    @Override
    public void unbind() {
        // Afterwards every guarded method logs and returns until bind is called again.
        navigationView = null;
        fragmentManager = null;
        currentTag = "";
    }
}
