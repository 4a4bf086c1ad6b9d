/*
 * Bookmark entity that adds a playback position to the id read by Entity.
 */
package tv.privara.aca.api.model;

import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class Bookmark extends Entity {
	private long mPosition = 0;
	
	public enum ContentType {SERIES, PVR, VOD};
	
	public Bookmark(JSONObject json) {
		super(json);
		try {
			// A missing key leaves the position at 0, and a value that cannot be read as a number
			// is logged and also leaves 0.
			if (json.has(POSITION_KEY)) {
				mPosition = json.getLong(POSITION_KEY);
			}
		} catch (Exception e) {
			Logger.logError(Logger.DATABASE, e);
		}
	}
	
	public long getPosition() {
		return mPosition;
	}
}
