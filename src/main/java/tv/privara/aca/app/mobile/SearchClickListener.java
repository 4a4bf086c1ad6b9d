/*
 * Click listener that opens a new SearchFragment through the owning fragment's showFragment
 * routing.
 */
package tv.privara.aca.app.mobile;

import android.view.View;

import tv.privara.aca.app.mobile.ui.search.SearchFragment;

class SearchClickListener implements View.OnClickListener {
  final BaseAcaFragment fragment;

  SearchClickListener(BaseAcaFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showFragment(new SearchFragment());
  }
}
