// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served):
// keeps the events it is given (nothing is sent anywhere).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	private final List<Pair<String, Bundle>> events = new ArrayList<>();

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public synchronized void logEvent(String name, Bundle params) {
		events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
	}
}
