/*
 * Runs an IVIContentRequest as a batch of calls. The default execute fetches a session and then a
 * timestamp, hands both to the wrapped request, runs it and returns its result. The factory
 * methods build subclasses that skip the session fetch for previews or reuse a watch context's
 * session.
 */
package tv.privara.frontstagesdk.requests.ivi;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;
import tv.privara.aca.api.model.ivi.IviSession;
import tv.privara.frontstagesdk.requests.BaseBatchRequest;

public class IVICommand<T> extends BaseBatchRequest<T> {

	/**
	 * Set once; setup is called on it before each run, so its body and signature match the latest
	 * timestamp.
	 */
	final IVIContentRequest<T>	mIVIContentRequest;

	public IVICommand(final IVIContentRequest<T> request) {
		super(request);
		mIVIContentRequest = request;
	}

	@Override
	public T execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
		IviSession iviSession = exec(new GetIviSession());

		final String ts = exec(new GetIviTimestamp());

		// The session must be set before setup, because setup builds the body from params that
		// read the session and then signs that body; in the other order the signed body would lack
		// iviuid and session.
		mIVIContentRequest.setIviSession(iviSession);
		mIVIContentRequest.setup(ts);
		return exec(mIVIContentRequest);
	}

	public static IVICommand<IviWatchContext> getUrlCommand(String contentId, boolean isPreview) {
		IVICommand<IviWatchContext> result;
		if (isPreview) {
			// For a preview no session is fetched, so iviuid and session go out only if a
			// session was set earlier.
			result = new IVICommand<IviWatchContext>(new GetIviContentUrl(contentId, isPreview)) {
				@Override
				public IviWatchContext execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
					final String ts = exec(new GetIviTimestamp());
					mIVIContentRequest.setup(ts);
					return exec(mIVIContentRequest);
				}
			};
		} else {
			result = new IVICommand<IviWatchContext>(new GetIviContentUrl(contentId, isPreview));
		}
		return result;
	}
	
	public static IVICommand<String> setWatchCommand(final IviWatchContext iviWatchContext) {
		return new IVICommand<String>(new SetIviContentWatched(iviWatchContext)) {
			@Override
			public String execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
				final String ts = exec(new GetIviTimestamp());
				// Reuses the session kept in the watch context instead of fetching one; if it is
				// null, the params carry no iviuid or session.
				mIVIContentRequest.setIviSession(iviWatchContext.getIviSession());
				mIVIContentRequest.setup(ts);
				return exec(mIVIContentRequest);
			}
		};
	}
}
