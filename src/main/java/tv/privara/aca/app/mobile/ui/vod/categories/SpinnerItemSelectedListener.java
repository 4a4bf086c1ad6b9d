/*
 * Spinner listener that hands each selection, together with the spinner's adapter, to
 * VodServiceCategoriesDropDownFragment.onSpinnerItemSelected.
 */
package tv.privara.aca.app.mobile.ui.vod.categories;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final VodServiceCategoriesDropDownFragment fragment;

    SpinnerItemSelectedListener(VodServiceCategoriesDropDownFragment vodServiceCategoriesDropDownFragment) {
        this.fragment = vodServiceCategoriesDropDownFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // The cast requires the spinner to use a CategorySpinnerAdapter, which fillSpinner
        // installs.
        CategorySpinnerAdapter adapter = (CategorySpinnerAdapter) parent.getAdapter();
        fragment.onSpinnerItemSelected(adapter, position);
    }

    /**
     * Losing the selection leaves the shown category fragment unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
