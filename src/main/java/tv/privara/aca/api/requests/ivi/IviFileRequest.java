/*
 * Signed request that asks the remote API for a content item's files and turns the answer into a
 * StreamInfo; the boolean picks between two remote method names.
 */
package tv.privara.aca.api.requests.ivi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.ivi.IviFile;

public class IviFileRequest extends SignedRequest<StreamInfo> {

	private final boolean additionalData;

	public IviFileRequest(String contentId, boolean additionalData) {
		super(contentId, additionalData);
		this.additionalData = additionalData;
	}

	@Override
	protected StreamInfo parseResult(JSONObject result) throws JSONException {
		JSONArray files = result.getJSONArray("files");
		List<IviFile> arr = new ArrayList<IviFile>(files.length());
		for (int i = 0, len = files.length(); i < len; i++) {
			arr.add(new IviFile(files.getJSONObject(i)));
		}
		// Sorts in reverse of IviFile's natural order and takes the first URL; an empty files
		// array makes get(0) throw IndexOutOfBoundsException.
		Collections.sort(arr, Collections.reverseOrder());
		String url = arr.get(0).getUrl();
		String watchId = result.getString("watchid");
		return new StreamInfo(getContentId(), url, watchId, session);
	}

	@Override
	protected String getMethodName() {
		return (additionalData) ? "da.content.get_additional_data" : "da.content.get";
	}
}
