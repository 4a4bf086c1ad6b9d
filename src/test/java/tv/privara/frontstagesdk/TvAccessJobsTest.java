package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import tv.privara.frontstagesdk.authorization.screens.MainLoginScreen;
import tv.privara.frontstagesdk.help.guide.GuideScreen;
import tv.privara.frontstagesdk.hubmenu.HubScreen;

/**
 * The TV UI's access jobs (A1-A7) and hub (B1-B2), each from the started app with keys and text as a remote and the
 * soft keyboard give them, against the MW stand-in. A frame that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvAccessJobsTest {

	private AndroidApplication app;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@Before
	public void launch() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		app = (AndroidApplication) Start.launch("tv");
		Start.runGl(app, 300);
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** The screen on top of the TV's screen stack. */
	static AbstractScreen screen(AndroidApplication app) {
		return ((GLListener) app.getApplicationListener()).getCurrentScreen();
	}

	/** The actor tree the TV shows. */
	static String shown(AndroidApplication app) throws Exception {
		return Start.describe(Start.stage(app).getRoot(), "");
	}

	/** Types login and password into the login screen's two fields, as the soft keyboard does; Done on the password logs in. */
	static void typeLogin(AndroidApplication app, String login, String password) throws Exception {
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.text(app, login);
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.text(app, password);
		Start.runGl(app, 600);
	}

	/** Logs the data's household in and leaves the first-run tutorial (OK through its slides): the hub is up. */
	static void logIn(AndroidApplication app) throws Exception {
		typeLogin(app, "1001001", "1234");
		while (screen(app) instanceof GuideScreen) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		Start.runGl(app, 300);
		assertTrue(shown(app), screen(app) instanceof HubScreen);
	}

	/** A1: a wrong password shows the MW's refusal; the right one, typed again, logs the household in. */
	@Test
	public void logInAfterWrongPassword() throws Exception {
		typeLogin(app, "1001001", "9999");
		assertTrue(screen(app) instanceof MainLoginScreen);
		assertTrue(shown(app), shown(app).contains("НЕВЕРНЫЙ ЛОГИН ИЛИ ПАРОЛЬ"));
		assertEquals(null, TheApplication.getAuthManager().getUser());

		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // the error message goes
		for (int i = 0; i < 4; i++) {
			Start.key(app, KeyEvent.KEYCODE_DEL);
		}
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.text(app, "1234");
		Start.runGl(app, 600);
		assertEquals(1001L, TheApplication.getAuthManager().getUser().getId());
		assertTrue(shown(app), screen(app) instanceof GuideScreen || screen(app) instanceof HubScreen);
	}

	/** A5: after the first login the tutorial shows its slides; OK on the last one closes it onto the hub. */
	@Test
	public void tutorialAfterFirstLogin() throws Exception {
		typeLogin(app, "1001001", "1234");
		assertTrue(shown(app), screen(app) instanceof GuideScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		for (int slide = 1; slide < 4; slide++) {
			Start.runGl(app, 120);
			Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		Start.runGl(app, 120);
		assertTrue(shown(app), screen(app) instanceof GuideScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(app), screen(app) instanceof HubScreen);
	}

	/** A7: BACK on the login screen ends the app. */
	@Test
	public void exitFromLoginScreen() throws Exception {
		assertTrue(shown(app), screen(app) instanceof MainLoginScreen);
		Start.key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(app.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
