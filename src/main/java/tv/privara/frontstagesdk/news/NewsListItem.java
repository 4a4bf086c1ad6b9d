package tv.privara.frontstagesdk.news;

import tv.privara.frontstagesdk.model.News;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.DateListItem;

/**
 * News list row: date and title; the cost column stays empty.
 */
public class NewsListItem extends DateListItem {

    public NewsListItem(boolean isActive) {
        super(isActive);
    }

    public void bind(News news) {
        mDate.setText(news.getFmtDate());
        mTitle.setText(TextHelper.upperCaseString(news.getTitle()));
        mCost.setText("");
    }
}
