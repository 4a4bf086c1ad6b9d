/*
 * Turns each JSON object of a news list into a News; NewsListRequest creates it and passes itself
 * as owner.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.News;

class NewsParser implements ApiRequest.ResultMapper<News>
{
    final NewsListRequest owner;

    NewsParser (NewsListRequest owner)
    {
        this.owner = owner;
    }

    @Override
    public News map (JSONObject json)
    {
        return new News(json);
    }
}
