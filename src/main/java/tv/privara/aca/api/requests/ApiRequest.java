/*
 * Base for API requests whose replies are JSON envelopes with an errorCode and a result node.
 * parseStream takes one of two paths. When a subclass has set a type token, Gson reads the
 * envelope straight from the stream into an MWResponse. Otherwise the whole body is buffered into
 * a JSONObject, checked with errorOf and handed to the subclass's parseResult. Static helpers pull
 * lists, strings and objects out of the result node for those subclasses. fillParams builds the
 * base URL plus the owner path, so subclasses call super first and then append their own query
 * parameters.
 */
package tv.privara.aca.api.requests;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources.HouseholdProvider;
import net.http.client.request.FormParams;
import tv.privara.aca.api.model.MWResponse;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.MWResponseDeserializer;
import tv.privara.aca.common.connectivity.Services;

/**
 * <p>
 * Base class for API requests with JSON replies
 * </p>
 * 
 */
public class ApiRequest<T> extends BaseHttpRequest<T>
{

  /**
   * One builder shared by every request; readResponse calls create() on each parse, so each read
   * gets its own Gson with the registered adapter.
   */
  private static GsonBuilder gsonBuilder = new GsonBuilder();

  /**
   * When non-null, selects the streaming Gson path in parseStream; subclasses set it through
   * setTypeToken in their constructor, before execute runs.
   */
  private TypeToken typeToken = null;

  static {
    // Registered in the static initializer, so the MWResponse deserializer is in place before any
    // request can call create().
    gsonBuilder.registerTypeAdapter(MWResponse.class, new MWResponseDeserializer());
  }

  // -- Construction

  protected ApiRequest(Object... pingArgs) {
    // Arguments reach the base class unchanged; subclasses pass the call name first, for example
    // "search" followed by its arguments.
    super(pingArgs);
  }

  /**
   * Maps the elements in array order through the converter, into a list presized to the array
   * length; an element that is not a JSON object makes getJSONObject throw JSONException, which
   * propagates.
   */
  protected static <E> List<E> parseList(JSONArray array, ResultMapper<E> converter)
          throws JSONException
  {
    List<E> list = new ArrayList<E>(array.length());
    for (int i = 0; i < array.length(); i++) {
      E model = converter.map(array.getJSONObject(i));
      list.add(model);
    }
    return list;
  }

  /**
   * A missing "result" key or a non-array value throws JSONException.
   */
  protected static <E> List<E> parseList(JSONObject json, ResultMapper<E> converter)
          throws JSONException
  {
    JSONArray array = json.getJSONArray("result");
    return parseList(array, converter);
  }

  /**
   * Returns null when errorCode is 0 and an exception built from the code and the result text
   * otherwise. Any failure, such as a missing or non-integer errorCode, is returned wrapped rather
   * than thrown. Example: {"errorCode":5,"result":"x"} gives forCodeWithDetails(5, "x").
   */
  public static ExceptionWithErrorCode errorOf(JSONObject json)
  {
    int code;
    try {
      code = json.getInt("errorCode");
      if (code != 0) {
        return ExceptionWithErrorCode.forCodeWithDetails(code, json.optString("result"));
      }
      else
        return null;
    }
    catch (Throwable e) {
      return new ExceptionWithErrorCode(e);
    }
  }

  /** Get a JSON object from the "result" node. */
  public static JSONObject getResultObject(JSONObject json)
  {
    try {
      // A JSONException is rethrown unchecked, so callers need no throws clause.
      return json.getJSONObject("result");
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  /**
   * Each element is cast to Integer; a string or fractional element throws ClassCastException,
   * which execute wraps into an ExceptionWithErrorCode when it is raised during parsing.
   */
  protected static ArrayList<Integer> getIntList(JSONObject json) throws JSONException {
    JSONArray array = json.getJSONArray("result");
    ArrayList<Integer> result = new ArrayList<Integer>(array.length());
    for (int i = 0; i < array.length(); i++)
      result.add((Integer)array.get(i));
    return result;
  }

  /**
   * Buffers the whole stream with readBytes, decodes it with the platform default charset and
   * parses one JSON object; failures are rethrown unchecked.
   */
  public static JSONObject streamToJson(InputStream in, long contentLength) {
    try {
      return new JSONObject(new String(readBytes(in, contentLength)));
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  /**
   * Same as getIntList but for strings; a non-string element throws ClassCastException.
   */
  protected static ArrayList<String> getStringList(JSONObject json) throws JSONException {
    JSONArray array = json.getJSONArray("result");
    ArrayList<String> result = new ArrayList<String>(array.length());
    for (int i = 0; i < array.length(); i++)
      result.add((String)array.get(i));
    return result;
  }

  protected static String getResultString(JSONObject json) throws JSONException
  {
    return json.getString("result");
  }

  /**
   * Throws rather than returns, so an error envelope never reaches parseResult.
   */
  private void checkError(JSONObject json)
  {
    ExceptionWithErrorCode error = errorOf(json);
    if (error != null) {
      throw error;
    }
  }

  @Override
  protected T parseStream(InputStream in, long contentLength) throws IOException, JSONException
  {
    // Token path: the envelope is read lazily from the stream, so contentLength is not used; the
    // cancellation check comes before any reading.
    if (typeToken != null) {
      throwIfCancelled();
      JsonReader reader = new JsonReader(new InputStreamReader(in));
      MWResponse<T> response = readResponse(reader);
      // A non-zero errorCode becomes an exception carrying the server's message, the same outcome
      // errorOf gives on the other path.
      if (response.getErrorCode() != 0) {
        throw ExceptionWithErrorCode.forCodeWithDetails(response.getErrorCode(), response.getErrorMessage());
      }
      return response.getResult();
    }
    else {
      // Fallback path: the full body is buffered and checked for a server error before the
      // cancellation check, so an error reply is thrown even if the request was cancelled
      // meanwhile.
      JSONObject json = new JSONObject(new String(readBytes(in, contentLength)));
      checkError(json);
      throwIfCancelled();
      return parseResult(json);
    }
  }

  protected <R> MWResponse<R> readResponse(JsonReader reader) {
    // Needs typeToken to be set; the actual type read comes from the token, not from R.
    return (MWResponse) gsonBuilder.create().fromJson(reader, typeToken.getType());
  }

  protected void setTypeToken(TypeToken typeToken) {
    this.typeToken = typeToken;
  }

  // - parse the root object only if stream can't be parsed
  protected T parseResult(JSONObject json) throws JSONException {
    // Subclasses on the JSONObject path must override this; the default throws
    // UnsupportedOperationException for any non-null object.
    if (json != null)
      throw new UnsupportedOperationException();
    return null;
  }

  @Override
  protected void fillParams(FormParams params) throws UnsupportedEncodingException
  {
    // The owner id is added as a path segment only when it is non-empty; subclasses add their
    // query parameters after calling this.
    params.setBaseUrl(getBaseUrl());
    String id = getOwnerId();
    if (!TextUtils.isEmpty(id))
      params.appendPath(id);
  }

  // - the household server when a household is known, the default one otherwise
  protected String getBaseUrl()
  {
    // Checked on every URL build, so setting or clearing the household changes the server used by
    // the next request.
    if (HouseholdProvider.getHousehold() == null)
    {
      return Services.getAppConfig().getServerOpenApiUrl();
    }
    else
      return Services.getAppConfig().getServerApiUrl();
  }

  // - throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
    // The cast to the type variable is erased, so the original throwable is thrown unchanged; the
    // RuntimeException return type only lets callers write throw.
    throw (E) thrown;
  }

  // -- Inner Types

  public static interface ResultMapper<T>
  {
    /**
     * Converts one object of a result array into a model; parseList calls it once per element.
     */
    public T map(JSONObject json);
  }

}
