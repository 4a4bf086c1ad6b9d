/*
 * Contract for a tab navigator tied to a bottom navigation bar and a fragment manager: bind
 * attaches both, unbind releases them, and the open and select methods push screens or switch tabs
 * in between. Nested callbacks report each tab change with a flag for details screens and deliver
 * results queued for a tab to the screen shown there.
 */
package tv.privara.aca.app.mobile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import tv.privara.aca.api.model.Household;

/**
 * Runs navigation stack with a bottom navigation bar.
 */

public interface NavigationController {

    @FunctionalInterface
    interface TabSelectionListener {

        void onSelected(boolean isDetailsShown);
    }

    interface ResultReceiver {

        void receive(Bundle args, Object result);
    }

    void selectTabWithFragment(int id, Fragment fragment);

    void setTabResult(int position, Object result);

    void openFragment(Fragment fragment);

    void openFragmentWithBack(Fragment fragment, boolean addToBackStack);

    void openFragmentOptions(Fragment fragment, boolean addToBackStack, boolean clearStack);

    void bind(BottomNavigationView navigationBar, androidx.fragment.app.FragmentManager fragmentManager);

    void onHouseholdChanged(Household household, boolean loggedIn);

    void setTabListener(TabSelectionListener listener);

    void reset();

    void popToRoot();

    /**
     * Returns whether the stack was actually cleared.
     */
    boolean clearBackStack();

    void unbind();
}
