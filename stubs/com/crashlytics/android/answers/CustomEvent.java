// Stand-in for com.crashlytics.android.answers.CustomEvent (Fabric Answers, not served): an event
// name with its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
	private final String name;
	private final Map<String, Object> attributes = new LinkedHashMap<>();

	public CustomEvent(String name) {
		this.name = name;
	}

	public CustomEvent putCustomAttribute(String key, Number value) {
		attributes.put(key, value);
		return this;
	}
}
