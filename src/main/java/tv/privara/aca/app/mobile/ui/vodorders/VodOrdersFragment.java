/*
 * Profile section listing ordered VOD items, each wrapped in a MediaItemViewModel whose click
 * opens the item's details, with a search entry that opens SearchFragment. The constructor calls
 * registerSelf once the base section is set up.
 */
package tv.privara.aca.app.mobile.ui.vodorders;

import android.view.View;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters;
import tv.privara.aca.app.mobile.ui.search.SearchFragment;

public class VodOrdersFragment extends ListViewModel<VODShortItemModel, MediaItemViewModel, VodOrdersPresenter> {
	public VodOrdersFragment(BaseAcaFragment<?> fragment, ProfilePresenters profilePresenters) {
		// Section title, item layout, host fragment, shared presenters and the key naming this
		// section's presenter.
		super(
				R.string.profile_ordered_section_title,
				R.layout.vod_item,
				fragment,
				profilePresenters,
				"vod_orders_presenter_key");
		registerSelf();
	}

	@Override
	protected MediaItemViewModel toViewModel(VODShortItemModel item) {
		return new MediaItemViewModel(item, new ItemClickListener(this));
	}

	public void onSearchClick(View view) {
		fragment.showFragment(new SearchFragment());
	}

	/**
	 * The search row shows once the section has orders.
	 */
	public boolean isSearchVisible() {
		return !items.isEmpty();
	}
}
