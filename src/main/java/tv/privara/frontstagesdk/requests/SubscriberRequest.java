package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Class that operates with response
 * and specific server exceptions (like "wrong parameter" or "no such user").
 * 
 * Note: this class is not marked as abstract, although it is not meant
 * to be instantiated directly.
 * 
 * @param <T> - type of result that returns
 * {@link #processJsonResponse(JSONObject)} or
 * {@link #processInputStream(InputStream, long)}.
 */
public class SubscriberRequest<T> extends BaseHttpRequest<T> {
	/** root JSON response key for GSON */
	protected static final String ROOT_GSON_KEY = "";
	/** JSON response key name in server response */
	public static final String RESPONSE_ERROR_KEY = "errorCode";
	/** error code of a successful server response */
	public static final int RESPONSE_ERROR_SUCCESS = 0;
	/** JSON response key data */
	public static final String RESPONSE_RESULT_KEY = "result";
	
	/**
	 * If set (see {@link #setGsonResultField(String, TypeToken)})
	 * then after JSON validation {@link #processInputStream(InputStream, long)}
	 * passes the given field of the "result" entry (or the whole entry for
	 * {@link #ROOT_GSON_KEY}) to GSON and returns the parsed object.
	 * <P>
	 * For more see: {@link #processJsonResponse(JSONObject)}, {@link #getResultFrom(JSONObject)}.   
	 */
	private String mGsonResultField = null;
	/** see {@link #mGsonResultField} */
	private TypeToken mGsonTypeToken = null;

	/** for description see {@link BaseHttpRequest#BaseHttpRequest(Object...)} */
	protected SubscriberRequest(Object... notCompulsoryIdArgs) {
		super(notCompulsoryIdArgs);
	}

	/**
	 * Returns null when errorCode is 0. A missing or non-integer errorCode, or any other failure,
	 * is returned as an ExceptionWithErrorCode and never thrown.
	 */
	public static ExceptionWithErrorCode getErrorFrom(JSONObject json) {
		try {
			int errorCode = json.getInt("errorCode");
			ExceptionWithErrorCode error = null;
			if (errorCode != 0) {
				error = ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(),
						errorCode, json.optString("result"));
			}
			return error;
		} catch (Throwable e) {
			return new ExceptionWithErrorCode(TheApplication.getAppContext(), e);
		}
	}
	
	public static JSONObject getResponse(InputStream is, long inputStreamLen) {
		try {
			// Bytes are decoded with the platform default charset. A parse error is rethrown
			// unchecked.
			return new JSONObject(new String(toBytes(is, inputStreamLen)));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	public interface EntityFactory<T> {
		T createByJson(JSONObject json);
	}
	
    /**@return Array of array entities from "result" entry. */
    protected static <T> List<List<T>> getResultEntitesArrayFrom(JSONObject json, EntityFactory<T> factory) throws JSONException {
	    // Each element of "result" must itself be an array of JSON objects. An empty result gives
	    // an empty list.
	    JSONArray arrayJSONOut = json.getJSONArray(RESPONSE_RESULT_KEY);
	    List<List<T>> arrays = new ArrayList<>(arrayJSONOut.length());
	    for (int c = 0; c < arrayJSONOut.length(); c++) {
	        JSONArray arrayJSONInner = arrayJSONOut.getJSONArray(c);
	        List<T> arrayInner = new ArrayList<>(arrayJSONInner.length());
	        for (int i = 0; i < arrayJSONInner.length(); i++) {
	            arrayInner.add(factory.createByJson(arrayJSONInner.getJSONObject(i)));
	        }
			arrays.add(arrayInner);
	    }
	    return arrays;
    }
    
    protected static <T> List<List<T>> getResultEntitesArrayOrThrowIfEmpty(JSONObject json, EntityFactory<T> factory) throws JSONException {
        JSONArray arrayJSONOut = json.getJSONArray(RESPONSE_RESULT_KEY);
        // Only the outer array is checked; empty inner arrays are kept as empty lists.
        if (arrayJSONOut.length() == 0) {
            throw ExceptionWithErrorCode.createAppErrorNoDataFromServer(
                    TheApplication.getAppContext());
        }
        return getResultEntitesArrayFrom(json, factory);
    }
    
    protected static <T> List<T> getResultEntitesFrom(JSONObject json, EntityFactory<T> factory) throws JSONException {
        return getResultEntitesFrom(json.getJSONArray(RESPONSE_RESULT_KEY), factory);
    }
    
    protected static <T> List<T> getResultEntitesFrom(JSONArray json, EntityFactory<T> factory) throws JSONException {
	    List<T> entities = new ArrayList<>(json.length());
        for (int c = 0; c < json.length(); c++) {
            entities.add(factory.createByJson(json.getJSONObject(c)));
        }
	    return entities;
    }
    
    protected static <T> List<T> getResultEntitesOrThrowIfEmpty(JSONArray json, EntityFactory<T> factory) throws JSONException {
        if (json.length() == 0) {
            throw ExceptionWithErrorCode.createAppErrorNoDataFromServer(
                    TheApplication.getAppContext());
        } else {
            return getResultEntitesFrom(json, factory);
        }
    }
	
	/** Extracts "result" field from JSON data */
	public static JSONObject getResultFrom(JSONObject json) {
		try {
			// Fails when "result" is missing or is not an object. The JSONException is rethrown
			// unchecked.
			return json.getJSONObject(RESPONSE_RESULT_KEY);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	protected static ArrayList<Integer> getResultIntArrayFrom(JSONObject json) throws JSONException {
		JSONArray arrayJSON = json.getJSONArray(RESPONSE_RESULT_KEY);
		ArrayList<Integer> integers = new ArrayList<Integer>(arrayJSON.length());
		for (int c = 0; c < arrayJSON.length(); c++) {
			// Each element must already be an Integer; a number that org.json parsed as Long or
			// Double fails the cast.
			integers.add((Integer)arrayJSON.get(c));
		}
		return integers;
	}

	protected static String getResultStringFrom(JSONObject json) throws JSONException {
		return json.getString(RESPONSE_RESULT_KEY);
	}
	
	@Override
	protected void buildUrl(UrlBuilder ub)
		throws UnsupportedEncodingException,
		InvalidKeyException, NoSuchAlgorithmException {
		// Every subclass URL starts from this base. The method name is appended only when it is
		// not empty.
		ub.setUrl(getServerApiUrl());
		final String name = getName();
		if (!TextUtils.isEmpty(name))
			ub.add(name);
	}

	protected String getServerApiUrl() {
		// Trial mode switches to the open API address.
		return TheApplication.isTrialMode()?
					TheApplication.getConfigManager().getServerOpenApiUrl()
				:	TheApplication.getConfigManager().getServerApiUrl();
	}
	
	/**
	 * Common implementation to handle JSON results so front request classes can
	 * continue work without worrying about validating received data but only
	 * returning results of their communication.
	 * <P>
	 * Inheritors is not intended to overload it. Instead to customize JSON
	 * response handling you need to overload {@link #processJsonResponse(JSONObject)}:
	 * 1) if you specified a GSON result field with {@link #setGsonResultField(String, TypeToken)},
	 * the result is parsed with GSON here and processJsonResponse is not called.
	 * 2) Error validation and canceling checks are implemented here.
	 */
	@Override
	protected T processInputStream(InputStream is, long inputStreamLen)
	throws IOException, JSONException {
		JSONObject json = new JSONObject(new String(toBytes(is, inputStreamLen)));
		// Validation runs before the cancel check, so a server error is still raised for a
		// canceled request. This includes an auth error handed to the auth manager.
		validateJsonResponse(json);
		throwIfCanceled();
		T result;
		// GSON is used only when both the field and the token are set; otherwise the subclass hook
		// parses the reply.
		if (mGsonResultField  == null || mGsonTypeToken == null) {
			result = processJsonResponse(json);
		} else {
			final JSONObject resultJSON = getResultFrom(json);
			// An empty field name maps the whole "result" object. Any other name must exist in it,
			// or get throws JSONException. E.g. field "items" with result {"items":[1,2]} parses
			// "[1,2]".
			String resultJSONStr = mGsonResultField.equalsIgnoreCase("")?
						resultJSON.toString() 
					:	resultJSON.get(mGsonResultField).toString();
			result = new Gson().fromJson(resultJSONStr, mGsonTypeToken.getType());
		}
		return result;
	}
	
	/**
	 * Overload to process JSON response from server. Error checks are
	 * implemented in {@link #processInputStream(InputStream, long)}.
	 * 
	 * Called from {@link #processInputStream(InputStream, long)}
	 * if no GSON result field is specified.
	 * You can do specific processing: typically extracting data from returned
	 * "result" JSON field. 
	 */
	protected T processJsonResponse(JSONObject json) throws JSONException {
		// Subclasses that don't use GSON must override this. The default throws for any real reply
		// and returns null only for null.
		if (json != null)
			throw new UnsupportedOperationException();
		
		return null;
	}
	
    /**
     * Call from inheritors to have the result parsed with GSON.
     * @param jsonResultName - name of the entry inside "result" that holds returned data.
     * To use the "result" entry itself, pass empty string "".
     * @param gsonTypeToken - type of returned data that would be mapped to GSON object.
     * This argument MUST be specified to be able to parse data into GSON object.
     */
    protected void setGsonResultField(String jsonResultName, TypeToken<T> gsonTypeToken) {
        mGsonResultField = jsonResultName;
        mGsonTypeToken = gsonTypeToken;
    }
	
	protected void validateJsonResponse(JSONObject json) {
		try {
			// A missing or non-integer errorCode fails here and is rethrown as is.
			int errorCode = json.getInt(RESPONSE_ERROR_KEY);
			if (errorCode != RESPONSE_ERROR_SUCCESS) {
				final ExceptionWithErrorCode ewec =
						ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(),
																 errorCode, json.optString("result"));
				// this server error carries the current user name
				if (errorCode == 117) {
					final Household user = TheApplication.getAuthManager().getUser();
					if (user != null)
						ewec.setUserName(user.getUserName());
				}
				// Auth errors go to the auth manager before being thrown to the caller.
				if (ewec.isAuthError())
					TheApplication.getAuthManager().onAuthError(ewec);
				throw ewec;
			} else {
				return;
			}
		} catch (Throwable e) {
			// This also catches the server error thrown above and rethrows the same object.
			throw sneakyThrow(e);
		}
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		// The cast is erased, so the throwable is rethrown unchanged without a throws clause.
		throw (E) thrown;
	}
}
