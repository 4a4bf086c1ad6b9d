package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;

import mw.LiveAdsMw;
import mw.MiddlewareServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.ui.PlaybackAdScreen;

/**
 * Pre-roll ads before live TV: a class of its own, since its MW stand-in (started here, before the app) has pre-roll ads before
 * live content on, which the data file leaves off for the other TV tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvLiveAdsTest {

	private static MiddlewareServer mw;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		mw = LiveAdsMw.start();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/**
	 * The first channel started after the login from the trial (CHANNEL_UP on the video: the trial's channel plays on
	 * through the login) plays after its pre-roll ad. A key while the ad plays shows the ad screen; BACK returns to the
	 * video and another key brings the ad screen back, which closes by itself after 3 seconds while the ad plays on. The
	 * ad's start, its sound muted (the TV's sound is down), its quartiles and its end reach the MW's tracking, and then the
	 * channel plays.
	 */
	@Test
	public void preRollBeforeChannel() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		AndroidApplication app = (AndroidApplication) Start.launch("tv");
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		Start.tvLoginScreen(app);
		Start.typeTvLogin(app, "1001001", "1234");
		GLListener gl = Start.leaveGuide(app);
		Start.key(app, KeyEvent.KEYCODE_MENU); // the hub gives way to the video
		Start.key(app, KeyEvent.KEYCODE_CHANNEL_UP);
		assertTrue(TvAccessJobsTest.shown(app), Start.framesUntil(app, 600,
				() -> AdManager.INSTANCE.isAdShow() && gl.getCurrentContent().getCurrentVideoType() == VideoType.Ad));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // a key while the ad plays opens the ad screen
		assertTrue(TvAccessJobsTest.shown(app), Start.framesUntil(app, 600, () -> gl.getCurrentScreen() instanceof PlaybackAdScreen));
		assertTrue(TvAccessJobsTest.shown(app), TvAccessJobsTest.shown(app).contains("\"Реклама\"") && AdManager.INSTANCE.isAdShow()
				&& gl.getCurrentContent().getCurrentVideoType() == VideoType.Ad);
		Start.key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(TvAccessJobsTest.shown(app), gl.getCurrentLayer() == 0 && AdManager.INSTANCE.isAdShow());
		long reopened = android.os.SystemClock.uptimeMillis();
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(TvAccessJobsTest.shown(app), gl.getCurrentScreen() instanceof PlaybackAdScreen && gl.getCurrentLayer() != 0);
		assertTrue(TvAccessJobsTest.shown(app), Start.framesUntil(app, 300, () -> gl.getCurrentLayer() == 0)
				&& android.os.SystemClock.uptimeMillis() - reopened >= 3000 && AdManager.INSTANCE.isAdShow());

		assertTrue(TvAccessJobsTest.shown(app), Start.framesUntil(app, 1200,
				() -> gl.getCurrentContent().getCurrentVideoType() == VideoType.ProgramNow && !AdManager.INSTANCE.isAdShow()));
		assertEquals(2, gl.getCurrentContent().getChannelId());
		// the tracking requests go out on their own threads: the last may reach the MW after the channel started
		java.util.List<String> expected = java.util.Arrays.asList("1/start", "1/mute", "1/firstQuartile", "1/midpoint",
				"1/thirdQuartile", "1/complete");
		Start.framesUntil(app, 300, () -> adEventsSince(0).containsAll(expected));
		assertTrue(LiveAdsMw.adEvents(mw).toString(), LiveAdsMw.adEvents(mw).containsAll(expected));
	}

	/**
	 * The TV's sound turned down while the pre-roll plays reaches the MW's tracking as the ad's mute, turned up
	 * again as its unmute.
	 */
	@Test
	public void muteDuringPreRoll() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		AndroidApplication app = (AndroidApplication) Start.launch("tv");
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int earlier = LiveAdsMw.adEvents(mw).size();
		Start.tvLoginScreen(app);
		Start.typeTvLogin(app, "1001001", "1234");
		GLListener gl = Start.leaveGuide(app);
		Start.key(app, KeyEvent.KEYCODE_MENU);
		Start.key(app, KeyEvent.KEYCODE_CHANNEL_UP);
		assertTrue(TvAccessJobsTest.shown(app), Start.framesUntil(app, 600,
				() -> AdManager.INSTANCE.isAdShow() && gl.getCurrentContent().getCurrentVideoType() == VideoType.Ad));
		assertTrue(Start.framesUntil(app, 300, () -> adEventsSince(earlier).contains("1/start"))); // the ad plays, its sound on
		int before = LiveAdsMw.adEvents(mw).size();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		Start.framesUntil(app, 300, () -> adEventsSince(before).stream().anyMatch(event -> event.endsWith("mute")));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Start.framesUntil(app, 300, () -> adEventsSince(before).contains("1/unmute") && adEventsSince(before).contains("1/mute"));
		java.util.List<String> events = adEventsSince(before);
		assertTrue(events.toString(), events.contains("1/mute") && events.indexOf("1/mute") < events.indexOf("1/unmute"));
	}

	/** The ad events the MW's tracking got after the first given number of them. */
	private static java.util.List<String> adEventsSince(int before) {
		try {
			java.util.List<String> events = LiveAdsMw.adEvents(mw);
			return events.subList(before, events.size());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
