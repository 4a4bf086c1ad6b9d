package tv.privara.aca.app.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dramevan.NBNTV.Start;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.domain.controller.firebase.FCMMessageService;

/** The phone's pushed notifications (J43), from the started app signed in as 1001001. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneNotificationJobsTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** J43: with the app in the background a NEWS push posts a system notification; its tap brings the app back on the news. */
	@Test
	public void newsNotificationTapOpensNews() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ActivityController<?> app = Start.launched;
		app.pause().stop();
		Intent push = new Intent().putExtra("event", "NEWS")
				.putExtra("params", "{\"id\":2,\"header\":\"Профилактика\",\"message\":\"Ночью возможны короткие перерывы.\"}");
		Robolectric.buildService(FCMMessageService.class, push).create().startCommand(0, 1);
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		Start.waitFor(activity, "the system notification", () -> shadowOf(manager).size() == 1
				&& "Профилактика".equals(shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
		Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		app.restart().newIntent(tap).resume();
		Start.waitFor(activity, "the news opened", () -> Start.withText(Start.dialog(), "Ночью возможны короткие перерывы.") != null);
	}
}
