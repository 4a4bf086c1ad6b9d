// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not
// served): a service that hands each push intent it is started with to onMessageReceived on a
// worker thread, as the real one does with the messages Google Play services delivers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (intent != null && intent.getExtras() != null) {
						onMessageReceived(new RemoteMessage(intent.getExtras()));
					}
				} finally {
					stopSelf(startId);
				}
			}
		});
		return START_NOT_STICKY;
	}

	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public void onDestroy() {
		worker.shutdown();
		super.onDestroy();
	}
}
