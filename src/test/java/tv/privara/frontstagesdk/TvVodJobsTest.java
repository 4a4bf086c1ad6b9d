package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.frontstagesdk.history.HistoryScreen;
import tv.privara.frontstagesdk.media.common.ContentAssetScreen;
import tv.privara.frontstagesdk.media.common.ContentCategoriesScreen;
import tv.privara.frontstagesdk.media.common.subscription.VodSubscriptionScreen;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;

/**
 * The TV UI's VOD jobs (E2, F1-F4, F7) from the started app, with the remote's keys against the MW stand-in. A frame
 * that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.TV_QUALIFIERS)
public class TvVodJobsTest {

	private AndroidApplication app;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	private String shown() throws Exception {
		return TvAccessJobsTest.shown(app);
	}

	private AbstractScreen screen() {
		return TvAccessJobsTest.screen(app);
	}

	private GLListener listener() {
		return (GLListener) app.getApplicationListener();
	}

	/** Logs in and opens the asset the hub's video row shows that many posters left of its first service. */
	private void openAsset(int left) throws Exception {
		app = TvAccountJobsTest.logIn();
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP); // the video row, the hub's last
		Start.runGl(app, 120);
		for (int i = 0; i < left; i++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof ContentAssetScreen);
	}

	/** The main member's PIN, when the screen asks for one. */
	private void pinIfAsked() throws Exception {
		if (shown().contains("PinPopup")) {
			TvAccountJobsTest.digits(app, "0000");
			Start.runGl(app, 300);
		}
	}

	/** Whether the player has content of that type and it is the video layer's. */
	private boolean playing(VideoType type) {
		return listener().getCurrentContent() != null && listener().getCurrentContent().getCurrentVideoType() == type;
	}

	/** The household's balance at the MW. */
	private static double balance() throws Exception {
		return ((JSONObject) TvLiveJobsTest.mw("getAccountDetails")).getDouble("balance");
	}

	/** Whether the MW has the household subscribed to the service. */
	private static boolean mwSubscribed(long id) throws Exception {
		JSONArray groups = (JSONArray) TvLiveJobsTest.mw("getServiceList");
		for (int g = 0; g < groups.length(); g++) {
			JSONArray services = groups.getJSONObject(g).getJSONArray("services");
			for (int s = 0; s < services.length(); s++) {
				if (services.getJSONObject(s).getLong("id") == id) {
					return services.getJSONObject(s).getInt("isSubscribed") == 1;
				}
			}
		}
		throw new AssertionError("no service " + id);
	}

	/** F2: a film's screen shows its details from the MW and its ways to get it. */
	@Test
	public void assetDetails() throws Exception {
		openAsset(2);
		assertTrue(shown(), shown().contains("ДОЛГАЯ ДОРОГА") && shown().contains("В. КУЗНЕЦОВ")
				&& shown().contains("ВЗЯТЬ НАПРОКАТ") && shown().contains("ТРЕЙЛЕР"));
	}

	/** F3 + F4: the film is rented from the balance (its price charged at the MW), then watched. */
	@Test
	public void rentFromBalanceThenWatch() throws Exception {
		openAsset(2);
		double before = balance();
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // rent: the prices
		Start.runGl(app, 300);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // 48 hours: the payment methods
		Start.runGl(app, 300);
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN); // from the balance
		Start.runGl(app, 120);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		pinIfAsked();
		if (shown().contains("MediaPlayModeScreen")) { // watched before: from the start
			TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertTrue(shown(), Start.framesUntil(app, 1200, () -> playing(VideoType.VodMovie)));
		Start.framesUntil(app, 600, () -> {
			try {
				return balance() < before;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(before - 149, balance(), 0.01);
	}

	/** F4: the trailer tab plays the film's trailer. */
	@Test
	public void watchTrailer() throws Exception {
		openAsset(2);
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		pinIfAsked();
		// its pre-roll ad first (C11), then the trailer
		assertTrue(shown(), Start.framesUntil(app, 1200, () -> playing(VideoType.VodTrailer)));
		assertEquals(GLListener.UiLayer.WATCHING, listener().getCurrentLayer());
	}

	/**
	 * E2: the VOD subscription screen offers the series service with its price; OK and the main member's PIN change its
	 * subscription at the MW (on, or off when the household has it).
	 */
	@Test
	public void changeSeriesServiceSubscription() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Счёт", "Видеоподписки");
		assertTrue(shown(), screen() instanceof VodSubscriptionScreen && shown().contains("\"СЕРИАЛЫ ПО ПОДПИСКЕ\"")
				&& shown().contains("\"99 ₽ В МЕСЯЦ\""));
		boolean before = mwSubscribed(41);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("PinPopup"));
		TvAccountJobsTest.digits(app, "0000");
		Start.runGl(app, 600);
		assertEquals(shown(), !before, mwSubscribed(41));
	}

	/**
	 * F7: two films the household watched (bookmarks kept at the MW) are in the history; OK on one opens its screen on
	 * the history tab (continue), whose remove takes it out of the history at the MW; back in the history, OK on the
	 * list's first item and on its question clears it at the MW.
	 */
	@Test
	public void historyOpenAndClear() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvLiveJobsTest.mw("addBookmark&contentId=501&position=600&contentType=VOD");
		TvLiveJobsTest.mw("addBookmark&contentId=502&position=600&contentType=VOD");
		TvAccessJobsTest.openHubItem(app, "Счёт", "История");
		assertTrue(shown(), screen() instanceof HistoryScreen && shown().contains("TimeLine #timeline"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof ContentAssetScreen && shown().contains("\"ДОЛГАЯ ДОРОГА\"")
				&& shown().contains("\"ИСТОРИЯ\"") && shown().contains("\"ПРОДОЛЖИТЬ\""));

		int watched = ((JSONArray) TvLiveJobsTest.mw("getHistoryWatchList")).length();
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN); // remove: the film leaves the history at the MW
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals(watched - 1, ((JSONArray) TvLiveJobsTest.mw("getHistoryWatchList")).length());
		assertTrue(shown(), screen() instanceof HistoryScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_LEFT); // the list's first item: clear all
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals(0, ((JSONArray) TvLiveJobsTest.mw("getHistoryWatchList")).length());
	}

	/**
	 * F1: the films service's categories screen opens on its first group, "all", whose row lists the service's films
	 * from every category; OK on the second film opens its screen.
	 */
	@Test
	public void browseCategoryToFilm() throws Exception {
		app = TvAccountJobsTest.logIn();
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP); // the video row: search, then the services
		Start.runGl(app, 120);
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(), screen() instanceof ContentCategoriesScreen && shown().contains("\"ВСЕ\"")
				&& shown().contains("\"ДОЛГАЯ ДОРОГА\"")); // the active film's name under the row
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof ContentAssetScreen && shown().contains("\"ВЕСЁЛЫЙ ДЕНЬ\""));
	}
}
