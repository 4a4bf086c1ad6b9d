/*
 * Picks the row layout for each position of the episode list from the type of the presenter's item
 * at index i. A SeasonItemViewModel gets the season layout and an EpisodeItemViewModel gets the
 * episode layout. Any other item gets the spacing layout. The UiPlaceholder argument is never
 * consulted, so only the index decides.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details;

import com.dramevan.NBNTV.R;

import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import tv.privara.aca.app.mobile.ui.download.item.EpisodeItemViewModel;
import tv.privara.aca.app.mobile.ui.download.item.SeasonItemViewModel;
import tv.privara.aca.app.mobile.ui.download.item.UiPlaceholder;

public final class EpisodesLayoutBinder implements ItemViewSelector<UiPlaceholder> {
    final EpisodeListPresenter adapter;

    EpisodesLayoutBinder(EpisodeListPresenter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void select(ItemView binding, int i, UiPlaceholder uiPlaceholder) {
        if (binding != null) {
            // The binding variable id is set before the item type is examined.
            binding.setBindingVariable(30);
        }
        // Every branch returns early on a null binding, so a null ItemView makes the whole call do
        // nothing, whatever the item type.
        if (adapter.getItems().get(i) instanceof SeasonItemViewModel) {
            if (binding == null) {
                return;
            }
            binding.setLayoutRes(R.layout.vod_details_season_item);
        } else if (adapter.getItems().get(i) instanceof EpisodeItemViewModel) {
            if (binding == null) {
                return;
            }
            binding.setLayoutRes(R.layout.vod_details_episode_item);
        } else if (binding == null) {
            return;
        } else {
            binding.setLayoutRes(R.layout.vod_details_episodes_list_spacing_item);
        }
    }
}
