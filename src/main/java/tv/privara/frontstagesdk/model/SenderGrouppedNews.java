package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News grouped by sender, senders in the order their first news came.
 */
public class SenderGrouppedNews {

    private final Map<String, List<News>> mNews = new LinkedHashMap<>();

    public SenderGrouppedNews(List<News> news) {
        for (News item : news) {
            add(item);
        }
    }

    public SenderGrouppedNews(News news) {
        this(Collections.singletonList(news));
    }

    private void add(News news) {
        List<News> list = mNews.get(news.getSender());
        if (list == null) {
            list = new ArrayList<>();
            mNews.put(news.getSender(), list);
        }
        list.add(news);
    }

    public String[] getSenders() {
        return mNews.keySet().toArray(new String[0]);
    }

    public String getSenderAt(int index) {
        return getSenders()[index];
    }

    /**
     * The news of this sender, or null when it has none.
     */
    public List<News> getNews(String sender) {
        return mNews.get(sender);
    }
}
