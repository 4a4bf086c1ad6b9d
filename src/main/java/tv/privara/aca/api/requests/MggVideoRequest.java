/*
 * Fetches video data for the given mggId and returns the raw reply as a JSONObject. It extends
 * BaseHttpRequest directly, so there is no envelope or errorCode check and no API base URL.
 */
package tv.privara.aca.api.requests;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.common.connectivity.Services;

public class MggVideoRequest extends BaseHttpRequest<JSONObject>{

  private final long mggId;

  public MggVideoRequest(long mggId) {
    super("getMggVideo");
    this.mggId = mggId;
  }

  @Override
  protected JSONObject parseStream(InputStream in, long contentLength) throws IOException, JSONException {
    // The whole body is buffered and parsed; a reply that is not a JSON object throws
    // JSONException, which execute wraps.
    return new JSONObject(new String(readBytes(in, contentLength)));
  }

  @Override
  protected void fillParams(FormParams params) {
    // The URL and its parameters come entirely from the app config.
    Services.getAppConfig().addMegogoVideoParams(params, mggId);
  }
}
