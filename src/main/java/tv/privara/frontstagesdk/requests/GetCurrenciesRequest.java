/*
 * Requests the currency list for one service id and turns the "result" field into Currency
 * objects. buildUrl adds the service id after the base parameters. processJsonResponse accepts
 * either an array or a single object as the result.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.Currency;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetCurrenciesRequest extends SubscriberRequest<List<Currency>> {
	public  static final String NAME = "getListInfo";
	private static final String SERVICEID_KEY = "serviceId";
	
	private final long serviceId;
	
	public GetCurrenciesRequest(long serviceId) {
		super(NAME, serviceId);
		this.serviceId = serviceId;
	}
	
	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		urlBuilder.addParam(SERVICEID_KEY, Long.toString(serviceId));
	}
	
	@Override
	protected List<Currency> processJsonResponse(JSONObject jsonObject) throws JSONException {
		// opt returns null rather than throwing when "result" is absent, so the shape is checked
		// here before any mapping.
		final Object result = jsonObject.opt("result");
		if (result instanceof JSONArray) {
			return getResultEntitesOrThrowIfEmpty((JSONArray) result, new EntityFactory<Currency>() {
				@Override public Currency createByJson(JSONObject jsonObject) { return new Currency(jsonObject);	}
			});
		} else {
			Log.w(Logger.REQUEST, "Invalid server reply", result);
			return Arrays.asList(new Currency((JSONObject)result));
		}
	}
}
