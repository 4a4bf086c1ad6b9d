package tv.privara.aca.app.mobile;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;

import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.domain.controller.firebase.FCMMessageService;

/** The phone's background parts, running in the started app against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneBackgroundTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** FCM: a NEWS push delivered to the push service (as Play services delivers it) shows its header in the app. */
	@Test
	public void newsPushShows() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		Intent push = new Intent().putExtra("event", "NEWS")
				.putExtra("params", "{\"id\":1,\"header\":\"Новые каналы\",\"message\":\"В базовом пакете появились новые каналы.\"}");
		Robolectric.buildService(FCMMessageService.class, push).create().startCommand(0, 1);
		Start.waitFor(activity, "the news banner", () -> Start.withText(activity.findViewById(R.id.notification_content), "Новые каналы") != null);
	}

	/**
	 * FCM after the activity is made anew (a configuration change, as rotation or a language change): a NEWS push shows in
	 * the new activity, and the destroyed one no longer takes it.
	 */
	@Test
	public void newsPushAfterRecreate() throws Exception {
		FragmentActivity destroyed = Start.signIn("1001001", "1234");
		FragmentActivity activity = (FragmentActivity) Start.launched.recreate().get();
		Intent push = new Intent().putExtra("event", "NEWS")
				.putExtra("params", "{\"id\":3,\"header\":\"Новые каналы\",\"message\":\"В базовом пакете появились новые каналы.\"}");
		Robolectric.buildService(FCMMessageService.class, push).create().startCommand(0, 1);
		Start.waitFor(activity, "the news banner", () -> Start.withText(activity.findViewById(R.id.notification_content), "Новые каналы") != null);
		assertNull("the destroyed activity shows the push", Start.withText(destroyed.findViewById(R.id.notification_content), "Новые каналы"));
	}
}
