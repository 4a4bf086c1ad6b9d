/*
 * Wraps one VOD search result for data binding, exposing its image, name and year, and passes the
 * item to the presenter's VOD handler on click.
 */
package tv.privara.aca.app.mobile.ui.search;

import android.view.View;

import tv.privara.aca.api.model.VODShortItemModel;

import app.binding.util.ItemViewModel;

public class VodSearchItem extends ItemViewModel<VODShortItemModel, SearchPresenter> {
    public VodSearchItem(VODShortItemModel item, SearchPresenter presenter) {
        super(item, presenter);
    }

    public String getSrcImgFile() {
        return item.srcImgFile;
    }

    public String getName() {
        return item.name;
    }

    /**
     * Lets the layout decide whether to show getYear, which returns the raw field.
     */
    public boolean hasYear() {
        return item.isHasYear();
    }

    public String getYear() {
        return item.year;
    }

    @Override
    public void onClick(View view) {
        presenter.onVodSelected(item);
    }
}
