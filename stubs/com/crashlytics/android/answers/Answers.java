// Stand-in for com.crashlytics.android.answers.Answers (Fabric Answers, not served): keeps the
// custom events it is given (nothing is sent anywhere).
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
	private final List<CustomEvent> events = new ArrayList<>();

	public synchronized void logCustom(CustomEvent event) {
		events.add(event);
	}
}
