/*
 * Fetches the details of one VOD item, choosing between two server calls by the isVod flag, and
 * builds a VODItemModel from the "result" object.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.VODItemModel;

public class VodItemInfoRequest extends ApiRequest<VODItemModel> {

  private final long itemId;

  public VodItemInfoRequest(long itemId, boolean isVod) {
    super(isVod ? "getVodItemInfo" : "getSvodItemInfo", itemId);
    this.itemId = itemId;
  }

  @Override
  protected void fillParams(FormParams params) throws UnsupportedEncodingException {
    super.fillParams(params);
    // The item id is sent as a decimal string alongside the poster options.
    params.add("vodId", Long.toString(itemId));
    params.add("posterKey", "1920x1080_web");
    // Asks for every poster in addition to the 1920x1080_web key.
    params.add("allPosters", Boolean.toString(true));
  }

  @Override
  protected VODItemModel parseResult(JSONObject json) throws JSONException {
    return new VODItemModel(json.getJSONObject("result"));
  }

}
