package com.dramevan.NBNTV;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The TV UI starts as Start starts it and, with no user stored, comes up on the login screen. */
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

	@Test
	public void loginScreenIsUpWithoutStoredUser() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		Activity activity = Start.launch("tv");
		String screen = Start.describe(Start.runGl((AndroidApplication) activity, 600).getRoot(), "");
		assertTrue(screen, screen.contains("AdvancedLoginScreen"));
	}
}
