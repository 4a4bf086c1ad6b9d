/*
 * Wraps a signed file request so that the session and timestamp it needs are fetched by child
 * requests before it runs; create returns the timestamp-only subclass when additional data is
 * requested.
 */
package tv.privara.aca.api.requests.ivi;

import tv.privara.aca.api.model.ivi.IviSession;
import tv.privara.aca.api.requests.NestedRequest;

public class SessionFileRequest<T> extends NestedRequest<T> {

	final SignedRequest<T> inner;

	public SessionFileRequest(SignedRequest<T> fileRequest) {
		super(fileRequest);
		inner = fileRequest;
	}

	public static SessionFileRequest<StreamInfo> create(String contentId, boolean additionalData) {
		SessionFileRequest<StreamInfo> result;
		if (additionalData) {
			result = new TimestampedFileRequest(new IviFileRequest(contentId, additionalData));
		} else {
			result = new SessionFileRequest<StreamInfo>(new IviFileRequest(contentId, additionalData));
		}
		return result;
	}

	/**
	 * The session must be set before prepare, because prepare builds and signs the body, and that
	 * body includes the session fields.
	 */
	@Override
	public T execute() {
		IviSession session = runChild(new IviSessionRequest());
		String timestamp = runChild(new TimestampRequest());
		inner.setSession(session);
		inner.prepare(timestamp);
		return runChild(inner);
	}
}
