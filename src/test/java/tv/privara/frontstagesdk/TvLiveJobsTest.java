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

/**
 * The TV UI's live TV and EPG jobs (C1-C11) and channel management (D1-D4), each from the started app after the
 * household's login, with keys as a remote gives them, against the MW stand-in. A frame that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvLiveJobsTest {

	private AndroidApplication app;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@Before
	public void logIn() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		app = (AndroidApplication) Start.launch("tv");
		Start.runGl(app, 300);
		TvAccessJobsTest.logIn(app);
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	private GLListener listener() {
		return (GLListener) app.getApplicationListener();
	}

	/** C2: a digit on the video, then the pause a user leaves, switches to the channel of that number. */
	@Test
	public void quickChannelNumber() throws Exception {
		Start.key(app, KeyEvent.KEYCODE_MENU); // the hub gives way to the video
		assertEquals(0, listener().getCurrentLayer());
		Start.key(app, KeyEvent.KEYCODE_2);
		assertTrue(TvAccessJobsTest.shown(app), TvAccessJobsTest.shown(app).contains("QuickChannelInputScreen"));
		Start.frames(app, 150);
		Start.runGl(app, 300);
		String shown = TvAccessJobsTest.shown(app);
		assertTrue(shown, !shown.contains("QuickChannelInputScreen") && shown.contains("Новости 24"));
	}

	/** C6b: key 136 opens the combined list with the MW's categories and channels; OK on a channel plays it. */
	@Test
	public void categoriesChannelsProgramsList() throws Exception {
		Start.key(app, 136);
		Start.runGl(app, 300);
		String shown = TvAccessJobsTest.shown(app);
		assertTrue(shown, shown.contains("CategoriesChannelsProgramsListScreen") && shown.contains("НОВОСТИ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		shown = TvAccessJobsTest.shown(app);
		assertEquals(0, listener().getCurrentLayer());
		assertTrue(shown, shown.contains("Первый демо"));
	}
}
