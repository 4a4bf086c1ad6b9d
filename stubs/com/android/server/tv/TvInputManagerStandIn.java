// Stand-in for the Android TV system's TV input service (Context.TV_INPUT_SERVICE, part of the device, not of the
// app): answers as a television without TV inputs of its own does (no inputs, no sessions, nothing blocked); a
// channel an app asks to make browsable is the launcher's to show, and the launcher is not part of it. The start
// registers it on a television device. (Named apart from the system server's own TvInputManagerService, which
// the android-all jar holds.)
package com.android.server.tv;

import android.media.tv.ITvInputManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class TvInputManagerStandIn {

	private TvInputManagerStandIn() {
	}

	/** The service's interface as the TvInputManager of a process gets it. */
	public static ITvInputManager service() {
		return (ITvInputManager) Proxy.newProxyInstance(ITvInputManager.class.getClassLoader(),
				new Class<?>[] { ITvInputManager.class }, (proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (type == boolean.class) {
						return false;
					} else if (type == int.class || type == long.class || type == float.class) {
						return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : (Object) 0f;
					} else if (type == List.class) {
						return new ArrayList<Object>();
					}
					return null;
				});
	}
}
