/*
 * Handles calls on the view proxy that a Presenter builds when no view is attached: each call logs
 * an error naming the presenter and the method, then returns null.
 */
package app.mvp.view;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import tv.privara.aca.common.Logger;

class MissingViewHandler implements InvocationHandler {
	final Presenter presenter;
	
	MissingViewHandler(Presenter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		Logger.logError(Logger.CONTROLLER, "No MvpView instance attached for presenter: ", presenter, "for method: ", method);
		return null;
	}
}
