package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.channel.management.ChannelsListScreen;
import tv.privara.frontstagesdk.channel.management.SelectParentalRatingScreen;

/**
 * The TV UI's channel management from the hub after the household's login, with keys as a remote gives them;
 * each change is kept by the MW stand-in. A frame that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvChannelJobsTest {

	private AndroidApplication app;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@Before
	public void logIn() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		app = (AndroidApplication) Start.launch("tv");
		Start.tvLoginScreen(app);
		Start.tvLogIn(app);
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	private String shown() throws Exception {
		return TvAccessJobsTest.shown(app);
	}

	private void digits(String digits) throws Exception {
		for (char digit : digits.toCharArray()) {
			Start.key(app, KeyEvent.KEYCODE_0 + digit - '0');
		}
		Start.runGl(app, 120);
	}

	/** The id of the channel under the list's loupe, by the number it shows. */
	private long active() throws Exception {
		String loupe = shown().substring(shown().indexOf("> ChannelLogo"));
		String number = loupe.substring(loupe.indexOf('"') + 1, loupe.indexOf('"', loupe.indexOf('"') + 1));
		return ChannelsCache.getInstance().getChannelByNumberOrNearest(Integer.parseInt(number)).id;
	}

	/** Hub Channel management → Numbers; RIGHT to another channel in the row and OK swaps their numbers in the MW. */
	@Test
	public void channelNumbers() throws Exception {
		int first = TvLiveJobsTest.mwChannel(1).getInt("number");
		int second = TvLiveJobsTest.mwChannel(2).getInt("number");
		TvAccessJobsTest.openHubItem(app, "Управление каналами", "Номера каналов");
		long picked = active();
		long other = picked == 1 ? 2 : 1;
		for (int i = 0; i < 3 && ChannelsCache.getInstance().getChannelFromAll(picked).number == (picked == 1 ? first : second); i++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
			Start.runGl(app, 60);
			Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			Start.runGl(app, 300);
		}
		assertEquals(picked == 1 ? second : first, TvLiveJobsTest.mwChannel(picked).getInt("number"));
		assertEquals(picked == 1 ? first : second, TvLiveJobsTest.mwChannel(other).getInt("number"));
	}

	/** Hub Channel management → Favourites; after the first-show hint OK marks the channel a favourite, OK again unmarks it. */
	@Test
	public void favourites() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Управление каналами", "Избранное");
		assertTrue(shown(), listener() instanceof ChannelsListScreen && shown().contains("ИЗБРАННЫЕ КАНАЛЫ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // the hint goes
		long channel = active();
		int before = TvLiveJobsTest.mwChannel(channel).getInt("isFavorite");
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals(1 - before, TvLiveJobsTest.mwChannel(channel).getInt("isFavorite"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals(before, TvLiveJobsTest.mwChannel(channel).getInt("isFavorite"));
	}

	/** Hub Channel management → Blocking asks the PIN (a wrong one refused); OK hides a channel (not the one on air) in the MW, OK again shows it. */
	@Test
	public void blocking() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Управление каналами", "Блокировка");
		digits("1111");
		assertTrue(shown(), shown().contains("НЕВЕРНЫЙ PIN-КОД"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		digits("0000");
		assertTrue(shown(), listener() instanceof ChannelsListScreen && shown().contains("БЛОКИРОВКА КАНАЛОВ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // the hint goes
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN); // off the channel on air
		Start.runGl(app, 60);
		long channel = active();
		assertNotEquals(((GLListener) app.getApplicationListener()).getCurrentContent().getChannelId(), channel);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals(1, TvLiveJobsTest.mwChannel(channel).getInt("isHidden"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals(0, TvLiveJobsTest.mwChannel(channel).getInt("isHidden"));
	}

	/** Hub Channel management → Parental rating, PIN, OK on a channel (not the one on air) lists the levels; a level picked is the channel's in the MW. */
	@Test
	public void parentalRating() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Управление каналами", "Возрастной рейтинг");
		digits("0000");
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN); // off the channel on air
		Start.runGl(app, 60);
		long channel = active();
		assertNotEquals(((GLListener) app.getApplicationListener()).getCurrentContent().getChannelId(), channel);
		int before = TvLiveJobsTest.mwChannel(channel).getInt("prLevel");
		for (int press = 0; press < 2 && !(listener() instanceof SelectParentalRatingScreen); press++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			Start.runGl(app, 300);
		}
		assertTrue(shown(), listener() instanceof SelectParentalRatingScreen && shown().contains("\"18+\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertNotEquals(before, TvLiveJobsTest.mwChannel(channel).getInt("prLevel"));
		assertEquals(TvLiveJobsTest.mwChannel(channel).getInt("prLevel"), ChannelsCache.getInstance().getChannelFromAll(channel).prLevel);
	}

	private AbstractScreen listener() {
		return ((GLListener) app.getApplicationListener()).getCurrentScreen();
	}
}
