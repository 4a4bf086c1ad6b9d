/*
 * Spinner listener that builds a fragment for the selected item's id and hands both to the owner's
 * addFragmentIfAbsent; clearing the selection is ignored.
 */
package tv.privara.aca.app.mobile;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

  final DropdownNavigationFragment owner;

  SpinnerSelectionListener(DropdownNavigationFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Nothing happens while navigator is null; the long id is narrowed to int for createFragment.
    if (owner.navigator != null) {
      owner.addFragmentIfAbsent(id, owner.navigator.createFragment((int) id));
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
