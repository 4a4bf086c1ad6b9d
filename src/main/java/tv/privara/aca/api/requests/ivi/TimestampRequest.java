/*
 * Unsigned request for the remote timestamp that SignedRequest.prepare signs with; its body names
 * the method with an empty params array, and the reply's "result" field is returned as a string.
 */
package tv.privara.aca.api.requests.ivi;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimestampRequest extends IviRequest<String> {

	public TimestampRequest() {
		super();
	}

	@Override
	protected String parseStream(InputStream inputStream, long contentLength) throws IOException, JSONException {
		// The response is read whole and decoded with the platform default charset.
		String str = new String(readBytes(inputStream, contentLength));
		JSONObject json = new JSONObject(str);
		return json.getString("result");
	}

	@Override
	protected String getBufferPool() {
		JSONObject json = new JSONObject();
		try {
			json.put("params", new JSONArray());
			json.put("method", "da.timestamp.get");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
