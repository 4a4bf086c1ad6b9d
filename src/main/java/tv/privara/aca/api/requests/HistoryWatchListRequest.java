/*
 * Requests the watch history as a list of HistoryItem. Because the constructor sets a type token,
 * the reply goes through ApiRequest's streaming Gson path, so no parseResult override is needed.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.HistoryItem;

public class HistoryWatchListRequest extends ApiRequest<List<HistoryItem>> {

  private int offset = -1;
  private int limit = -1;
  private String contentType;

  HistoryWatchListRequest() {
    super("getHistoryWatchList");
    setTypeToken(new HistoryTypeToken(this));
    // Defaults ask for the first 100 items; the offset of 0 is left out of the URL by fillParams.
    limit = 100;
    offset = 0;
  }

  @Override
  protected void fillParams(FormParams params) throws UnsupportedEncodingException {
    super.fillParams(params);
    params.add("posterKey", "1920x1080_web");
    if (contentType != null)
      params.add("contentType", contentType);
    // Only positive offset and limit values are added, so zero and -1 both leave the parameter
    // out.
    if (offset > 0)
      params.add("offset", String.valueOf(offset));
    if (limit > 0)
      params.add("limit", String.valueOf(limit));
  }

}
