/*
 * Fetches the news entries of one service through the getItemInfo call and maps each entry of the
 * response list to a News through NewsParser. fillParams adds the service id and an info category
 * of -1 after the inherited parameters.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.News;

public class NewsListRequest extends ApiRequest<List<News>>
{
    private final long itemId;

    public NewsListRequest (long itemId)
    {
        super("getItemInfo", itemId, -1);
        this.itemId = itemId;
    }

    @Override
    protected void fillParams (FormParams params) throws UnsupportedEncodingException
    {
        super.fillParams(params);
        // The inherited parameters come first, and serviceId then repeats the id given to the
        // constructor, e.g. 17 is sent as "17".
        params.add("serviceId", Long.toString(itemId));
        params.add("infoCategoryId", Long.toString(-1));
    }

    @Override
    protected List<News> parseResult (JSONObject response) throws JSONException
    {
        return parseList(response, new NewsParser(this));
    }
}
