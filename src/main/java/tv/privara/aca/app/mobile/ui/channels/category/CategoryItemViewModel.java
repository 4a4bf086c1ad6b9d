/*
 * Wraps one channel category for a dropdown row, exposing its name, icon key, channel count and
 * selection state. CategoryListFragment sets selection when a category is clicked.
 */
package tv.privara.aca.app.mobile.ui.channels.category;

import app.mvp.view.PresenterBinding;

import tv.privara.aca.api.model.ChannelCategoryModel;

public class CategoryItemViewModel extends PresenterBinding<CategoryPresenter> {

    private ChannelCategoryModel category;
    private boolean selected;

    public CategoryItemViewModel(ChannelCategoryModel category, CategoryPresenter presenter) {
        // The presenter is held by the base binding.
        super(presenter);
        this.category = category;
    }

    //----------------------------- ViewModel Operations -------------------------------------------

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Refreshes bindings of the selection state
        notifyPropertyChanged(25);
    }

    //-------------------------------- View Methods ------------------------------------------------

    public ChannelCategoryModel getCategory() {
        return category;
    }

    public String getName() {
        return category.name;
    }

    public String getIconKey() {
        String iconKey;
        // Two reserved ids map to local stub keys, and all other ids use the category's icon URL.
        // Id -1 gives "stub_favorites", id 0 gives "stub_all", and id 7 gives getIconUrl().
        switch (category.id) {
            case -1:
                iconKey = "stub_favorites";
                break;
            case 0:
                iconKey = "stub_all";
                break;
            default:
                iconKey = category.getIconUrl();
                break;
        }
        return iconKey;
    }

    public int getChannelCount() {
        return category.getQuantity();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isRegularCategory() {
        // Only id 0 is non-regular; the -1 category still counts as regular.
        return category.id != 0;
    }
}
