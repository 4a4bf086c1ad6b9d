/*
 * Adapts the channel settings list by turning each channel model into an item view model bound to
 * the owning fragment's presenter.
 */
package tv.privara.aca.app.mobile.ui.settings.channels;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.list.ItemListViewModel;

class ChannelItemAdapter extends ItemListViewModel<ChannelModel, ChannelItemViewModel> {

    final ChannelSettingsFragment owner;

    ChannelItemAdapter(ChannelSettingsFragment owner, BaseAcaFragment fragment, int itemLayout, String title) {
        super(fragment, itemLayout, title);

        this.owner = owner;
    }

    @Override
    protected ChannelItemViewModel toItem(ChannelModel model) {
        // Every row gets the same presenter, so toggles from any row reach one
        // ChannelSettingsActions.
        return new ChannelItemViewModel(model, owner.presenter);
    }
}
