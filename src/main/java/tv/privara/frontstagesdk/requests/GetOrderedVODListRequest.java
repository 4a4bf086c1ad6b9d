/*
 * Requests the subscriber's ordered VOD items in a chosen sort order. The sort string given to the
 * constructor is sent as sortType. processJsonResponse maps each result entry into a
 * VODShortItemModel.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetOrderedVODListRequest extends SubscriberRequest<List<VODShortItemModel>> {
	public  static final String NAME = "getOrderedVodList";
	private static final String SORTTYPE_KEY = "sortType";
	
	/**
	 * Sort values that callers can pass; the constructor accepts any string and does not check it
	 * against these.
	 */
	public static final String SORT_NAME = "vodName";
	public static final String SORT_LAST = "lastView";
	public static final String SORT_DATE = "orderDate";
	
	private final String mSortType;
	
	public GetOrderedVODListRequest(String sortType) {
		super(NAME, sortType);
		mSortType = sortType;
	}
	
	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		// A null sort type is passed to addParam unchanged; no default is chosen here.
		urlBuilder.addParam(SORTTYPE_KEY, mSortType);
	}
	
	@Override
	protected List<VODShortItemModel> processJsonResponse(JSONObject jsonObject) throws JSONException {
		return getResultEntitesFrom(jsonObject, new EntityFactory<VODShortItemModel>() {
			@Override public VODShortItemModel createByJson(JSONObject jsonObject) { return new VODShortItemModel(jsonObject);	}
		});
	}
}
