/*
 * Loads the category list from the category cache through the base loader and reloads it whenever
 * that cache reports a change. It listens only while a view is attached. It also turns a dropdown
 * position into the category shown there.
 */
package tv.privara.aca.app.mobile.ui.channels.category;

import app.binding.util.DetailViewModel;
import app.mvp.source.DefaultSingleTransformer;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.domain.cache.base.KeyedCache;
import tv.privara.aca.domain.channels.ChannelCategoryCache;

/**
 * Presenter lets to observe categories inner cache
 */
public class CategoryPresenter extends DetailViewModel<List<ChannelCategoryModel>, CategoryView> implements KeyedCache.CacheListener {

    private final ChannelCategoryCache categoryRepository;

    public CategoryPresenter(ChannelCategoryCache categoryRepository) {
        super(new DefaultSingleTransformer<>(categoryRepository));
        this.categoryRepository = categoryRepository;
    }

    public void onCategorySelected(int position) {
        // Null until categories have loaded, and a selection before then is ignored; the position
        // indexes this list directly.
        List<ChannelCategoryModel> categories = getData();
        if (categories != null) {
            getView().onCategoryClicked(categories.get(position));
        }
    }

    //-------------------- Cache Callback -------------------------------------------------------------------------------------------------------------

    @Override
    public void onChanged(KeyedCache<?, ?> cache) {
        // Any change to the cache reloads the whole list.
        refresh();
    }

    //--------------------- LifeCycle Operations ------------------------------------------------------------------------------------------------------

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Pairs with removeListener in onViewDetached, so changes arrive only while a view is
        // attached.
        categoryRepository.addListener(this);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        categoryRepository.removeListener(this);
    }

    //--------------------- Refresh Operations --------------------------------------------------------------------------------------------------------

    public void refresh() {
        loadData();
    }
}
