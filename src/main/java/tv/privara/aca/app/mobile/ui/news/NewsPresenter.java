/*
 * Loads the news list through a transformer built from NewsCache, and forwards a row selection to
 * the attached NewsView.
 */
package tv.privara.aca.app.mobile.ui.news;

import java.util.List;

import app.binding.util.DetailViewModel;
import app.mvp.source.DefaultSingleTransformer;

import tv.privara.aca.api.model.News;
import tv.privara.aca.domain.channels.NewsCache;

public class NewsPresenter extends DetailViewModel<List<News>, NewsView> {

    public NewsPresenter(NewsCache newsCache) {
        super(new DefaultSingleTransformer<>(newsCache));
    }

    public void onNewsSelected(News news) {
        NewsView view = getView();
        // A selection made while no view is attached is dropped instead of throwing.
        if (view != null)
            view.showNews(news);
    }

}
