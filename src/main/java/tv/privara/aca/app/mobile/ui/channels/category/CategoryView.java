/*
 * Loader view for the category list, plus the callback that receives the category picked in the
 * dropdown.
 */
package tv.privara.aca.app.mobile.ui.channels.category;

import java.util.List;

import app.ui.loader.LoaderView;

import tv.privara.aca.api.model.ChannelCategoryModel;

public interface CategoryView extends LoaderView<List<ChannelCategoryModel>> {

    void onCategoryClicked(ChannelCategoryModel category);
}
