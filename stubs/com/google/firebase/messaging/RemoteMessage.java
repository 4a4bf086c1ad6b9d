// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served): the
// data payload of a push, read from the extras of the intent that delivered it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final Bundle extras;
	private Map<String, String> data;

	public RemoteMessage(Bundle extras) {
		this.extras = extras == null ? new Bundle() : extras;
	}

	/** The sender's key/value pairs, without the transport's own "google."/"gcm." and header keys. */
	public synchronized Map<String, String> getData() {
		if (data == null) {
			data = new HashMap<>();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
						&& !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
					data.put(key, (String) value);
				}
			}
		}
		return data;
	}
}
