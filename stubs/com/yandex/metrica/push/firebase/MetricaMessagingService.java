// Stand-in for com.yandex.metrica.push.firebase.MetricaMessagingService (AppMetrica push SDK, not
// served): keeps the data of the pushes the app passes on (nothing is shown or sent).
package com.yandex.metrica.push.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetricaMessagingService {
	private final List<Map<String, String>> processed = new ArrayList<>();

	public synchronized void processPush(Context context, RemoteMessage message) {
		processed.add(message.getData());
	}
}
