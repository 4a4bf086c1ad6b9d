/*
 * Base fragment that pairs a dropdown spinner and a progress bar from a shared layout with a child
 * content area. onCreateView looks up both views after the superclass inflates the layout,
 * onViewCreated attaches a selection listener to the spinner, and onDestroyView drops the spinner
 * reference. Subclasses fill the spinner through setSpinnerAdapter and swap child fragments into
 * the content container with addFragmentIfAbsent, keyed by view type. A FragmentProvider set from
 * outside is kept in the package-visible navigator field.
 */
package tv.privara.aca.app.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import app.mvp.view.Presenter;
import app.ui.loader.BaseBindingFragment;
import tv.privara.aca.common.Logger;

/**
 * Base class for a fragments that embed Dropdown.
 */
public abstract class DropdownNavigationFragment<P extends Presenter<?>> extends BaseBindingFragment<P> {

    protected Spinner spinner;
    FragmentProvider navigator;
    private ProgressBar progressBar;

    /**
     * Uses the view type's decimal string as the child fragment tag, so a second call with the
     * same type, e.g. 3 giving tag "3", leaves the existing fragment in place. A null fragment
     * does nothing, and any exception is logged as a warning rather than thrown.
     */
    protected final void addFragmentIfAbsent(long viewType, Fragment fragment) {
        try {
            androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
            if (fm.findFragmentByTag(String.valueOf(viewType)) == null && fragment != null) {
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content, fragment, String.valueOf(viewType));
                // Commits even after state is saved, then runs pending transactions at once so a
                // findFragmentByTag lookup straight after sees the new fragment.
                transaction.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        } catch (Exception ex) {
            Logger.logWarn(Logger.UI, ex);
        }
    }

    protected void setSpinnerAdapter(SpinnerAdapter adapter) {
        if (spinner != null) {
            spinner.setAdapter(adapter);
        }
    }

    public void setFragmentProvider(FragmentProvider provider) {
        this.navigator = provider;
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dropdown_navigation_fragment;
    }

    /**
     * Unlike setSpinnerAdapter this has no null check, so call it only between onCreateView and
     * onDestroyView.
     */
    protected SpinnerAdapter getSpinnerAdapter() {
        return spinner.getAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = super.onCreateView(inflater, container, bundle);

        progressBar = rootView.findViewById(R.id.progress_bar);
        spinner = rootView.findViewById(R.id.dropdown);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        spinner = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Relies on onCreateView having found the spinner; the listener receives this fragment so
        // selections can reach it.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }
}
