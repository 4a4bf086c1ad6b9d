/*
 * Asks the request manager for a program link at a position derived from how long ago the program
 * started, with the reply routed through a ProgramRequestCallback.
 */
package tv.privara.aca.player.aca.content;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class ProgramLoader {

	private void requestProgram(ProgramModel model, long actualPosition, DispatchingListener listener) {
		RequestManager.getPvrLink(model.id, actualPosition, listener, this);
	}

	public void loadProgram(long overlap, ProgramModel model, ProgramCallback callback) {
		long absolutePosition = System.currentTimeMillis() - model.startTime;
		// The offset is the current time minus the start time, moved back by overlap and clamped
		// at zero. With 600000 elapsed and an overlap of 30000 the request uses 570000; with an
		// overlap of 900000 it uses 0.
		requestProgram(model, Math.min(Math.max(absolutePosition - overlap, 0), absolutePosition), new ProgramRequestCallback(this, callback));
	}

	public static interface ProgramCallback {
		public void onProgramReady(String url);
		public void onError(ExceptionWithErrorCode exception);
	}

}
