package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mw.MiddlewareServer;

import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.recommendations.SynchronizeRecommendationsJobService;

/**
 * The TV app's background parts on a television, from the started app: the launcher's home-screen channel and its
 * scheduled refresh and the boot receiver's relogin after the household's login, and the BSA analytics reports. A frame
 * that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.TV_QUALIFIERS)
public class TvBackgroundTest {

	private AndroidApplication app;

	/** Held here: the AuthManager keeps its listeners weakly, so a collection would drop a local one. */
	private AuthManager.AuthListener listener;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** The titles of the preview programs on the launcher's channel (the system's TV provider). */
	private List<String> programs() {
		List<String> titles = new ArrayList<>();
		try (Cursor cursor = app.getContentResolver().query(TvContract.PreviewPrograms.CONTENT_URI, null, null, null, null)) {
			while (cursor.moveToNext()) {
				titles.add(cursor.getString(cursor.getColumnIndex(TvContract.PreviewPrograms.COLUMN_TITLE)));
			}
		}
		return titles;
	}

	/**
	 * The home screen gets the app's channel; after the login its refresh is scheduled every 15 minutes, and the
	 * refresh job puts the MW's recommendations on it.
	 */
	@Test
	public void launcherChannelIsRefreshedWithTheRecommendations() throws Exception {
		app = TvAccountJobsTest.logIn();
		try (Cursor channels = app.getContentResolver().query(TvContract.Channels.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, channels.getCount());
			channels.moveToFirst();
			assertEquals(app.getString(R.string.app_name),
					channels.getString(channels.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NAME)));
		}
		JobInfo refresh = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(0);
		assertNotNull(refresh);
		assertEquals(SynchronizeRecommendationsJobService.class.getName(), refresh.getService().getClassName());
		assertEquals(15 * 60 * 1000L, refresh.getIntervalMillis());

		Robolectric.buildService(SynchronizeRecommendationsJobService.class).create().get().onStartJob(null);
		assertTrue(programs().toString(), Start.framesUntil(app, 300, () -> programs().contains("Соседи")));
		Start.frames(app, 30);
		assertTrue(programs().toString(), programs().contains("Соседи"));
	}

	/**
	 * Analytics: a request the MW refuses (password recovery for a phone no household has) is reported, and the BSA
	 * report with billing's error code reaches the collector the MW names.
	 */
	@Test
	public void refusalIsReportedToTheMw() throws Exception {
		int before = refusals();
		app = (AndroidApplication) Start.launch("tv");
		Start.tvLoginScreen(app);
		TvAccessJobsTest.submitPhone(app, KeyEvent.KEYCODE_DPAD_LEFT, "9009009009");
		assertTrue(Start.framesUntil(app, 300, () -> refusals() > before));
	}

	/** The errors with billing's "unknown phone" code (1101) in the reports the MW's BSA collector keeps. */
	private static int refusals() {
		try (InputStream in = new URL(new MiddlewareServer().baseUrl() + "/bsa").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\"code\":\"1101\"", -1).length - 1;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** BOOT_COMPLETED reaches the app's receiver, which logs the stored household in again at the MW. */
	@Test
	public void bootLogsInAgain() throws Exception {
		app = TvAccountJobsTest.logIn();
		boolean[] relogin = { false };
		listener = new AuthManager.AuthListener() {
			public void onLogin() {
			}

			public void onReLogin() {
				relogin[0] = true;
			}

			public void onLogout(AuthManager.AuthError error) {
			}

			public void onError(AuthManager.AuthError error) {
			}
		};
		TheApplication.getAuthManager().addAuthListener(listener);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		assertTrue(Start.framesUntil(app, 900, () -> relogin[0]));
	}

	/**
	 * Pushes go to the household logged in now: after Account → Logout and another household's login, a top-up from
	 * that household's phone at the MW is pushed (websocket) to the TV's notification bar.
	 */
	@Test
	public void pushesFollowTheNextHousehold() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccountJobsTest.openHubItem(app, "Счёт", "Выход");
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(TvAccessJobsTest.shown(app), Start.framesUntil(app, 600,
				() -> TvAccessJobsTest.screen(app) instanceof tv.privara.frontstagesdk.authorization.screens.MainLoginScreen));
		Start.typeTvLogin(app, "1002002", "2002");
		Start.leaveGuide(app);
		assertEquals(1002, TheApplication.getAuthManager().getUser().getId());
		TvLiveJobsTest.mw("updateAccountByPhone&phoneNumber=79002002002&amount=200");
		boolean pushed = Start.framesUntil(app, 300, () -> {
			try {
				return TvAccessJobsTest.shown(app).contains("NewsPopup");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertTrue("no news pushed to the household logged in now\n" + TvAccessJobsTest.shown(app), pushed);
	}
}
