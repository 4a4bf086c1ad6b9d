/*
 * Variant for additional data that fetches only a timestamp before running the inner request, so
 * no session is set here and the signed body carries no iviuid or session unless one was set on
 * the inner request already.
 */
package tv.privara.aca.api.requests.ivi;

final class TimestampedFileRequest extends SessionFileRequest<StreamInfo> {

	TimestampedFileRequest(SignedRequest<StreamInfo> fileRequest) {
		super(fileRequest);
	}

	@Override
	public StreamInfo execute() {
		String timestamp = runChild(new TimestampRequest());
		inner.prepare(timestamp);
		return runChild(inner);
	}
}
