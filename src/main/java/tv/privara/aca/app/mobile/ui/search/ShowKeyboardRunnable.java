/*
 * Shows the soft keyboard for the view focused inside the search view. Its field holds the focus
 * listener, so the fragment is reached through fragment.fragment.
 */
package tv.privara.aca.app.mobile.ui.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final SearchFocusListener fragment;

    ShowKeyboardRunnable(SearchFocusListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips showing the keyboard when the fragment lost its activity during the delay.
        if (fragment.fragment.getActivity() != null) {
            ((InputMethodManager) fragment.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(fragment.binding.searchView.findFocus(), 0);
        }
    }
}
