package com.dramevan.NBNTV;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.authorization.screens.MainLoginScreen;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The TV UI starts as Start starts it and, with no user stored, comes up in the trial. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvStartTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/**
	 * With no user stored the TV starts in the trial: the video plays; MENU brings up the login screen in the hub's
	 * place, BACK goes back to the video, and from the login screen the household logs in onto the hub.
	 */
	@Test
	public void trialWithoutStoredUser() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		AndroidApplication app = (AndroidApplication) Start.launch("tv");
		GLListener gl = (GLListener) app.getApplicationListener();
		Start.tvLoginScreen(app);
		assertNull(TheApplication.getAuthManager().getUser());

		Start.key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(Start.framesUntil(app, 120, () -> gl.getCurrentLayer() == 0));
		assertTrue(gl.getWatchingController().getPlayer().isPlaybackPlaying());

		Start.key(app, KeyEvent.KEYCODE_MENU);
		assertTrue(Start.framesUntil(app, 300, () -> gl.getCurrentScreen() instanceof MainLoginScreen));
		Start.tvLogIn(app);
	}
}
