/*
 * Opens VodDetailsFragment for a clicked order, using its id and movie flag, through the section's
 * host fragment.
 */
package tv.privara.aca.app.mobile.ui.vodorders;

import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.app.mobile.ResultListener;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;

class ItemClickListener implements ResultListener {
	final VodOrdersFragment fragment;

	ItemClickListener(VodOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object argument) {
		// The argument must be a VODShortItemModel; any other type throws ClassCastException.
		VODShortItemModel item = (VODShortItemModel) argument;
		fragment.fragment.showFragment(VodDetailsFragment.newInstance(item.id, item.isMovie()));
	}
}
