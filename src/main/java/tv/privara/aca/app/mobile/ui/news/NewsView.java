/*
 * View contract for the news list: it receives the loaded list and shows a single chosen item.
 */
package tv.privara.aca.app.mobile.ui.news;

import java.util.List;

import app.ui.loader.LoaderView;

import tv.privara.aca.api.model.News;

public interface NewsView extends LoaderView<List<News>> {

    void showNews(News news);

}
