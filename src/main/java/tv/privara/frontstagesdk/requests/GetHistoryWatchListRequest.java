/*
 * Fetches the subscriber's watch history, optionally filtered by content type and paged by offset
 * and limit. buildUrl appends only the filters that are set. processInputStream reads the whole
 * body and checks it, then Gson maps the "result" array straight into HistoryItem objects; no
 * per-entry factory is used.
 */
package tv.privara.frontstagesdk.requests;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.HistoryItem;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetHistoryWatchListRequest extends SubscriberRequest<List<HistoryItem>> {
	
	public static final String NAME = "getHistoryWatchList";
	private static final String CONTENT_TYPE_KEY = "contentType";
	private static final String POSTER_KEY = "posterKey";
	private static final String OFFSET_KEY = "offset";
	private static final String LIMIT_KEY = "limit";
	
	public static final String WIDE_POSTER_KEY = "1920x1080_web";
	
	private String contentType;
	/**
	 * -1 marks limit and offset as unset; buildUrl leaves out any value that is not positive.
	 */
	private int limit = -1;
	private int offset = -1;
	
	GetHistoryWatchListRequest() {
		super(NAME);
	}
	
	GetHistoryWatchListRequest(String contentType, int limit, int offset) {
		this();
		this.contentType = contentType;
		this.offset = offset;
		this.limit = limit;
	}
	
	GetHistoryWatchListRequest(int limit, int offset) {
		this();
		this.offset = offset;
		this.limit = limit;
	}
	
	/**
	 * Uses limit 1000 and offset 0; because 0 is not positive, only contentType and limit=1000
	 * reach the URL.
	 */
	GetHistoryWatchListRequest(String contentType) {
		this(contentType, 1000, 0);
	}

	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		
		if (contentType != null) {
			urlBuilder.addParam(CONTENT_TYPE_KEY, contentType);
		}
		
		// An offset of 0 means the same as no offset, so it is not sent.
		if (offset > 0) {
			urlBuilder.addParam(OFFSET_KEY, String.valueOf(offset));
		}
		
		if (limit > 0) {
			urlBuilder.addParam(LIMIT_KEY, String.valueOf(limit));
		}
	}
	
	@Override
	protected List<HistoryItem> processInputStream(InputStream is, long lenght) throws IOException, JSONException {
		String response = new String(BaseHttpRequest.toBytes(is, lenght));
		JSONObject jsonObject = new JSONObject(response);
		validateJsonResponse(jsonObject);
		// The reply is validated and the cancel check is made before the result array is read and
		// mapped.
		throwIfCanceled();
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		
		Gson gson = new Gson();
		
		// The TypeToken carries the generic List<HistoryItem> type to Gson; the raw cast only
		// matches the method's return type.
		return (List) gson.fromJson(jsonArray.toString(), new TypeToken<List<HistoryItem>>() {}.getType());
	}
}
