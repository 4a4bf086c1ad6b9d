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

import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.controller.firebase.FCMMessageService;
import tv.privara.aca.domain.rate.states.InitialRateState;

/** The phone's pushed notifications and rate dialog, from the started app signed in as 1001001. */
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

	/** With the app in the background a NEWS push posts a system notification; its tap brings the app back on the news. */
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

	/**
	 * With the rate state that three days of use leave in the app's preferences (this version's update 3 days ago,
	 * 2 starts, 10 channel starts), the next start asks for a rating once the start tab is shown.
	 */
	@Test
	public void rateDialogAfterThreeDays() throws Exception {
		VodPrefs prefs = new VodPrefs();
		InitialRateState used = new InitialRateState(null);
		for (String[] field : new String[][] { { "lastUpdateTime", "" + (System.currentTimeMillis() - 86400000L * 3 - 60000) },
				{ "appStartCount", "2" }, { "channelStartCount", "10" } }) {
			java.lang.reflect.Field counter = InitialRateState.class.getDeclaredField(field[0]);
			counter.setAccessible(true);
			counter.setLong(used, Long.parseLong(field[1]));
		}
		prefs.setRateState(used);
		prefs.setRateUsLastVersion(1); // the manifest's versionCode, stored at the update
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		Start.startedUp(activity);
		Start.waitFor(activity, "the rate dialog", () -> Start.withText(Start.dialog(), "Оцените приложение") != null
				&& Start.withText(Start.dialog(), "Оценить") != null);
	}
}
