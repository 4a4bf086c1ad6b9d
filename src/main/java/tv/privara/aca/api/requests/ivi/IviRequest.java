/*
 * Base for POST requests with JSON bodies sent to one fixed HTTPS base URL; subclasses supply the
 * body text through getBufferPool.
 */
package tv.privara.aca.api.requests.ivi;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ivi.IviSession;
import tv.privara.aca.api.requests.BaseHttpRequest;

public abstract class IviRequest<T> extends BaseHttpRequest<T> {

	/**
	 * Public, static and mutable, so a change affects every body and parameter set built
	 * afterwards; SignedRequest reads both values.
	 */
	public static String siteId = "325";
	public static String appVersion = "2641";
	
	protected IviSession session;

	public IviRequest(Object... params) {
		super(params);
		
		setHasBody(true);
		setContentType("application/json");
	}

	@Override
	protected void fillParams(FormParams params) {
		params.setBaseUrl("https://api.ivi.ru/light/");
	}

	protected void setSession(IviSession session) {
		this.session = session;
	}
	
	@Override
	public byte[] getBody() {
		// Encodes the text with the platform default charset.
		return getBufferPool().getBytes();
	}

	protected abstract String getBufferPool();

	@Override
	public Method getMethod() {
		return Method.POST;
	}

}
