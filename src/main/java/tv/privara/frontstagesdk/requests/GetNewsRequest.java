/*
 * Fetches news items for one news service and groups them into a SenderGrouppedNews. buildUrl adds
 * the service id and a fixed info category of -1 after the base parameters. processJsonResponse
 * handles a result that arrives as an array, a single object or something else.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.News;
import tv.privara.frontstagesdk.model.SenderGrouppedNews;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetNewsRequest extends SubscriberRequest<SenderGrouppedNews> {
	public  static final String NAME = "getItemInfo";
	private static final String SERVICEID_KEY = "serviceId";
	private static final String CATEGORYID_KEY = "infoCategoryId";
	
	private final long mNewsServiceId;
	
	public GetNewsRequest(long newsServiceId) {
		super(NAME, newsServiceId, -1);
		mNewsServiceId = newsServiceId;
	}
	
	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		urlBuilder.addParam(SERVICEID_KEY, Long.toString(mNewsServiceId));
		// The category is always -1; the constructor takes only the service id, so no other
		// category can be requested.
		urlBuilder.addParam(CATEGORYID_KEY, Long.toString(-1L));
	}
	
	@Override
	protected SenderGrouppedNews processJsonResponse(JSONObject jsonObject) throws JSONException {
		final Object json = jsonObject.opt("result");
		// An array result is mapped entry by entry. Any other result is logged; a single
		// JSONObject is wrapped, anything else gives an empty group.
		if (json instanceof JSONArray) {
			final List<News> newsList = getResultEntitesFrom((JSONArray)json, new EntityFactory<News>() {
				@Override public News createByJson(JSONObject jsonObject) { return new News(jsonObject); }
			});
			return new SenderGrouppedNews(newsList);
		} else {
			Log.w(Logger.REQUEST, "Invalid server reply", json);
			if (json instanceof JSONObject) {
				return new SenderGrouppedNews(new News((JSONObject)json));
			}
			// A missing result, where opt returns null, still gives a group with an empty list
			// instead of null.
			return new SenderGrouppedNews(new ArrayList<News>());
		}
	}
}
