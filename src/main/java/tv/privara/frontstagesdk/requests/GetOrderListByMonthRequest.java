/*
 * Requests the detailed orders for one month number. buildUrl sends the month number and always
 * asks for subscription fees. processJsonResponse maps each result entry into a DetailOrderModel.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.DetailOrderModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetOrderListByMonthRequest extends SubscriberRequest<List<DetailOrderModel>> {
	public  static final String NAME = "getOrderListByMonth";
	private static final String MONTH_NUMBER_KEY = "monthNumber";
	private static final String GET_SUBSCRIPTION_FEES = "getSubscriptionFees";
	
	private final int mMonthNumber;
	
	public GetOrderListByMonthRequest(int monthNumber) {
		// The month number is not checked; any int, including 0 or a negative value, is sent as it
		// is.
		super(NAME, monthNumber);
		mMonthNumber = monthNumber;
	}
	
	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		urlBuilder.addParam(MONTH_NUMBER_KEY, Integer.toString(mMonthNumber));
		// getSubscriptionFees is sent as "true" on every call; no constructor can turn it off.
		urlBuilder.addParam(GET_SUBSCRIPTION_FEES, Boolean.toString(true));
	}
	
	@Override
	protected List<DetailOrderModel> processJsonResponse(JSONObject jsonObject) throws JSONException {
		return getResultEntitesFrom(jsonObject, new EntityFactory<DetailOrderModel>() {
			@Override public DetailOrderModel createByJson(JSONObject jsonObject) { return new DetailOrderModel(jsonObject); }
		});
	}
}
