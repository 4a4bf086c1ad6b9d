/*
 * Fetches short content items for one or more category ids, optionally narrowed to service keys
 * and an index range. The constructors store the raw lists and indexes. buildUrl turns them into
 * query parameters after the base parameters, and processJsonResponse maps each result entry into
 * a VODShortItemModel. Sorting by update date in reverse order is sent on every call, whatever the
 * constructor arguments.
 */
package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetContentShortItemsRequest extends SubscriberRequest<List<VODShortItemModel>> {
	public  static final String NAME = "getAllContentShortList";
	/**
	 * Passing this as either index keeps both startIndex and endIndex off the URL, as the shorter
	 * constructors do.
	 */
	public static final int INVALID_INDEX = -1;
	
	private static final String CATEGORYIDS_KEY = "categoryIds";
	private static final String SERVICE_BKEYS = "serviceBKeys";
	private static final String SORT_TYPE_KEY = "sortType";
	private static final String SORT_TYPE_UPDATE_DATE = "updateDate";
	private static final String REVERSE_KEY = "reverse";
	private static final String SORT_TYPE_NONE = "none";
	private static final String START_INDEX_KEY = "startIndex";
	private static final String END_INDEX_KEY = "endIndex";
	
	private final List<Integer> mCategoryIds;
	private List<String> mServiceBKeys;
	private int mStartIndex, mEndIndex;
	
	public GetContentShortItemsRequest(List<Integer> categoryIds) {
		this(categoryIds, null, INVALID_INDEX, INVALID_INDEX);
	}
	
	public GetContentShortItemsRequest(int categoryId) {
		this(Arrays.asList(categoryId));
	}
	
	public GetContentShortItemsRequest(List<Integer> categoryIds, List<String> serviceBKeys, int startIndex, int endIndex) {
		// The joined lists and the indexes go to the base constructor as well as into fields; a
		// null list reaches it as an empty string.
		super(NAME, join(categoryIds), join(serviceBKeys), startIndex, endIndex);
		mCategoryIds = categoryIds;
		mServiceBKeys = serviceBKeys;
		mStartIndex = startIndex;
		mEndIndex = endIndex;
	}
	
	/**
	 * Joins the elements with commas using their string form, so [3, 7] becomes "3,7"; a null list
	 * gives "" instead of throwing.
	 */
	private static <T> String join(List<T> categoryIds) {
		return categoryIds != null ? TextUtils.join(",", categoryIds) : "";
	}
	
	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		if (mCategoryIds != null && !mCategoryIds.isEmpty()) {
			urlBuilder.addParam(CATEGORYIDS_KEY, join(mCategoryIds));
		}
		
		if (mServiceBKeys != null && !mServiceBKeys.isEmpty()) {
			urlBuilder.addParam(SERVICE_BKEYS, join(mServiceBKeys));
		}
		
		urlBuilder.addParam(SORT_TYPE_KEY, SORT_TYPE_UPDATE_DATE);
		urlBuilder.addParam(REVERSE_KEY, Boolean.toString(true));
		
		// The range is sent only when both ends are non-negative; one valid end alone is dropped,
		// so (0, -1) sends neither index.
		if (mStartIndex >= 0 && mEndIndex >= 0) {
			urlBuilder.addParam(START_INDEX_KEY, Integer.toString(mStartIndex));
			urlBuilder.addParam(END_INDEX_KEY, Integer.toString(mEndIndex));
		}
	}
	
	@Override
	protected List<VODShortItemModel> processJsonResponse(JSONObject jsonObject) throws JSONException {
		return getResultEntitesFrom(jsonObject, new EntityFactory<VODShortItemModel>() {
			@Override public VODShortItemModel createByJson(JSONObject jsonObject) { return new VODShortItemModel(jsonObject);	}
		});
	}
}
