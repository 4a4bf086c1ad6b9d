/*
 * Launches the phone UI through Start under Robolectric, then looks up the splash fragment by its
 * tag and checks where it sits.
 */
package com.dramevan.NBNTV;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import tv.privara.aca.app.mobile.ui.splash.SplashFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The phone UI starts as Start starts it and comes up on its first screen, the splash over the main layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStartTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		// Resets the singletons and caches the app left, so a later test in this JVM starts as a
		// new process would.
		Start.endProcess();
	}

	@Test
	public void splashIsUp() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		Fragment splash = activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG);
		String screen = Start.describe(activity.getWindow().getDecorView(), "");
		// The view tree is the failure message, so a failing run shows what the screen held
		// instead of the splash.
		assertTrue(screen, splash != null && splash.isVisible() && splash.getId() == R.id.topContainer);
	}
}
