/*
 * Requests the subscriber's orders grouped by year, in one of two month directions. The
 * constructor turns the boolean into "back" or "forward", and buildUrl sends it as monthDirection.
 * processJsonResponse maps each result entry into an OrderByYearModel.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetOrderByYearRequest extends SubscriberRequest<List<OrderByYearModel>> {
	public  static final String NAME = "getOrderByYear";
	private static final String MONTH_DIRECTION_KEY = "monthDirection";
	
	private static final String BACK_MONTH_DIRECTION = "back";
	private static final String FORWARD_MONTH_DIRECTION = "forward";
	
	private final String mMonthOrder;
	
	public GetOrderByYearRequest(boolean backDirection) {
		super(NAME, backDirection);
		// true maps to "back" and false maps to "forward"; the string is fixed at construction, so
		// buildUrl only reads it.
		mMonthOrder = backDirection ? BACK_MONTH_DIRECTION : FORWARD_MONTH_DIRECTION;
	}
	
	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		urlBuilder.addParam(MONTH_DIRECTION_KEY, mMonthOrder);
	}
	
	@Override
	protected List<OrderByYearModel> processJsonResponse(JSONObject jsonObject) throws JSONException {
		return getResultEntitesFrom(jsonObject, new EntityFactory<OrderByYearModel>() {
			@Override public OrderByYearModel createByJson(JSONObject jsonObject) { return new OrderByYearModel(jsonObject);	}
		});
	}
}
