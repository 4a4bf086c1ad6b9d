package tv.privara.frontstagesdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevan.NBNTV.Start;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.privara.aca.domain.controller.firebase.InstanceIDListenerService;

/**
 * The push token steps on a device without Google Play services: the TV's log-out asks firebase-iid for the token
 * (PushManager.disablePushNotifications) and the phone's instance-id service refreshes it; both run, and the token
 * request ends with Play services' absence, so no token goes anywhere.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	@Test
	public void tokenStepsRunWithoutPlayServices() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		Start.launch("tv");
		PushManager.getInstance().disablePushNotifications();
		Robolectric.buildService(InstanceIDListenerService.class).create().get().onTokenRefresh();
		Task<InstanceIdResult> token = FirebaseInstanceId.getInstance().getInstanceId();
		for (int i = 0; i < 100 && !token.isComplete(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertFalse(token.isSuccessful());
		assertEquals("MISSING_INSTANCEID_SERVICE", token.getException().getMessage());
	}
}
