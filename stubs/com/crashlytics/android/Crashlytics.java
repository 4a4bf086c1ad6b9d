// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics, not served): a Fabric kit
// that keeps the exceptions it is told of (nothing is sent anywhere).
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {
	public final Answers answers = new Answers();
	private final List<Throwable> loggedExceptions = new ArrayList<>();

	public static Crashlytics getInstance() {
		return Fabric.getKit(Crashlytics.class);
	}

	/** Records a caught exception; ignored (as by the real kit) until Fabric.with has run. */
	public static void logException(Throwable throwable) {
		Crashlytics crashlytics = getInstance();
		if (crashlytics == null) return;
		synchronized (crashlytics.loggedExceptions) {
			crashlytics.loggedExceptions.add(throwable);
		}
	}
}
