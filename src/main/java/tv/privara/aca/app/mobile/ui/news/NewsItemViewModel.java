/*
 * Wraps one News item as a list row. It exposes the item's title and formatted date for binding,
 * and open() routes a row tap to the shared NewsPresenter, which asks the view to show that item.
 */
package tv.privara.aca.app.mobile.ui.news;

import app.binding.util.ItemViewModel;

import tv.privara.aca.api.model.News;

public class NewsItemViewModel extends ItemViewModel<News, NewsPresenter> {

    public NewsItemViewModel(News news, NewsPresenter presenter) {
        super(news, presenter);
    }

    public String getFmtDate() {
        return item.getFmtDate();
    }

    public String getTitle() {
        return item.getTitle();
    }

    public void open() {
        presenter.onNewsSelected(item);
    }

}
