/*
 * Reacts to focus changes on the search view: losing focus submits its current text to the
 * presenter, and gaining focus shows the soft keyboard.
 */
package tv.privara.aca.app.mobile.ui.search;

import android.view.View;

import app.databinding.AbstractSearchBinding;

import tv.privara.aca.common.Logger;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchFragment fragment;
    final AbstractSearchBinding binding;

    SearchFocusListener(SearchFragment fragment, AbstractSearchBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On focus gain the keyboard is shown 200 ms later through ShowKeyboardRunnable. On focus
        // loss, submitQuery also saves the text in search history.
        if (!hasFocus) {
            Logger.logDebug(Logger.CONTROLLER, "Search text focus gone");
            fragment.presenter.submitQuery(binding.searchView.getQuery().toString());
        } else {
            // quick hack with delayed keyboard show
            binding.searchView.postDelayed(new ShowKeyboardRunnable(this), 200);
        }
    }
}
