/*
 * Runs a text search and builds SearchResults from the "result" array. The query and history flag
 * go both to the base constructor and into the URL parameters.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.search.SearchResults;

public class SearchRequest extends ApiRequest<SearchResults> {
  
  private final int pageIndex = 0;
  private final boolean saveInHistory;
  private final String query;
  
  public SearchRequest(String query, boolean saveInHistory) {
    super("search", saveInHistory, query);
    this.saveInHistory = saveInHistory; 
    this.query = query; 
  }
  
  @Override
  protected void fillParams(FormParams params) throws UnsupportedEncodingException {
    super.fillParams(params);
    // The flag is sent as "true" or "false".
    params.add("saveRequestInHistory", String.valueOf(saveInHistory));
    params.add("searchString", query);
    params.add("posterKey", "300x180");
  }

  @Override
  protected SearchResults parseResult(JSONObject json) throws JSONException {
    // A missing or non-array "result" throws JSONException.
    return new SearchResults(json.getJSONArray("result"));
  }
  
}
