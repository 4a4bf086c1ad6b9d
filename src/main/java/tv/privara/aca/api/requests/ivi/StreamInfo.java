/*
 * Holds the outcome of a file request: content id, chosen stream URL, watch id and the session in
 * use; only the URL is readable from outside.
 */
package tv.privara.aca.api.requests.ivi;

import tv.privara.aca.api.model.ivi.IviSession;

public class StreamInfo {
	private String contentId;
	private String url;
	private String watchId;
	private IviSession session;

	public StreamInfo(String contentId, String url, String watchId, IviSession session) {
		this.contentId = contentId;
		this.url = url;
		this.watchId = watchId;
		this.session = session;
	}

	public String getUrl() {
		return url;
	}
}
