package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.cache.hub.HubAssetItemModel;
import tv.privara.frontstagesdk.cache.orders.OrderedVodCache;
import tv.privara.frontstagesdk.cache.orders.SubscribedSvodCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.history.HistoryScreen;
import tv.privara.frontstagesdk.hubmenu.HubAssetsExpandedGroup;
import tv.privara.frontstagesdk.hubmenu.HubList;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.media.common.ContentAssetScreen;
import tv.privara.frontstagesdk.media.common.ContentCategoriesScreen;
import tv.privara.frontstagesdk.media.common.subscription.VodSubscriptionScreen;
import tv.privara.frontstagesdk.media.medialibrary.MediaLibraryScreen;
import tv.privara.frontstagesdk.media.tabs.VodGetMethod;
import tv.privara.frontstagesdk.media.tabs.VodHistoryMethod;
import tv.privara.frontstagesdk.search.SearchScreen;
import tv.privara.frontstagesdk.search.results.SearchResultScreen;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.widget.ScrollGroup;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.pager.ActorPagerHeader;

/**
 * The TV UI's VOD jobs from the started app, with the remote's keys against the MW stand-in. A frame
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
			typePin();
			Start.runGl(app, 300);
		}
	}

	/** The PIN, when asked, then from the start, when watched before. */
	private void pinAndModeIfAsked() throws Exception {
		pinIfAsked();
		if (shown().contains("MediaPlayModeScreen")) {
			TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	/** Draws frames until the condition (which may ask the MW) holds, at most that many; whether it holds. */
	private boolean until(int frames, Callable<Boolean> condition) throws Exception {
		return Start.framesUntil(app, frames, () -> {
			try {
				return condition.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Waits for the PIN popup and types the main member's PIN into it. */
	private void typePin() throws Exception {
		assertTrue(shown(), until(300, () -> shown().contains("PinPopup")));
		TvAccountJobsTest.digits(app, "0000");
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

	/** Whether the cache still has the observer among those it tells of a new value (it holds them weakly). */
	private static boolean observes(ResponseCache<?> cache, Object observer) throws Exception {
		Field observers = ResponseCache.class.getDeclaredField("mObserversRefs");
		observers.setAccessible(true);
		for (Object ref : (Set<?>) observers.get(cache)) {
			if (((Reference<?>) ref).get() == observer) {
				return true;
			}
		}
		return false;
	}

	/** A film's screen shows its details from the MW and its ways to get it, its poster and credits whole on the screen. */
	@Test
	public void assetDetails() throws Exception {
		openAsset(2);
		assertTrue(shown(), shown().contains("ДОЛГАЯ ДОРОГА") && shown().contains("В. КУЗНЕЦОВ")
				&& shown().contains("ВЗЯТЬ НАПРОКАТ") && shown().contains("ТРЕЙЛЕР"));
		Group page = (Group) Start.find(Start.stage(app).getRoot(), VodGetMethod.class).getActors().get(0);
		for (Actor part : page.getActors()) { // the poster, its lines, country and year, credits, duration, icons
			assertTrue(shown(), part.y >= 0 && part.y + part.height <= page.height);
		}
		ScrollGroup credits = Start.find(page, ScrollGroup.class);
		assertTrue(shown(), Start.find(page, WebImage.class).height >= 150 && credits.height >= credits.getActors().get(0).height);
	}

	/** The film is rented from the balance (its price charged at the MW), then watched. */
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
		pinAndModeIfAsked();
		assertTrue(shown(), Start.framesUntil(app, 1200, () -> playing(VideoType.VodMovie)));
		until(600, () -> balance() < before);
		assertEquals(before - 149, balance(), 0.01);
	}

	/**
	 * Renting by a saved card: the card is charged at billing, whose stand-in declines it; its word is shown and nothing is
	 * rented or charged.
	 */
	@Test
	public void rentBySavedCardDeclined() throws Exception {
		openAsset(2); // not the film mediaLibraryOpensRentedFilm rents
		assertTrue(shown(), shown().contains("\"ДОЛГАЯ ДОРОГА\""));
		double before = balance();
		int rented = ((JSONArray) TvLiveJobsTest.mw("getOrderedVodList")).length();
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // rent: the prices
		Start.runGl(app, 300);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // 48 hours: the payment methods, the card first
		Start.runGl(app, 300);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // the household's saved cards
		Start.runGl(app, 300);
		assertTrue(shown(), shown().contains("1111"));
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER); // the first card: its question, then pay
		assertTrue(shown(), until(600, () -> shown().contains("\"ОШИБКА\"") && shown().contains("\"PAYMENT DECLINED\"")));
		assertEquals(before, balance(), 0.01);
		assertEquals(rented, ((JSONArray) TvLiveJobsTest.mw("getOrderedVodList")).length());
	}

	/** The video row's search takes a typed query; the film the MW finds is listed, and OK opens its screen. */
	@Test
	public void searchOpensFoundFilm() throws Exception {
		app = TvAccountJobsTest.logIn();
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP); // the video row, on its search
		Start.runGl(app, 120);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof SearchScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.text(app, "дорога");
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof SearchResultScreen && shown().contains("\"ФИЛЬМЫ\"")
				&& shown().contains("\"ДОЛГАЯ ДОРОГА\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof ContentAssetScreen && shown().contains("\"ДОЛГАЯ ДОРОГА\""));
	}

	/**
	 * A film the household rented (at the MW) is in the media library's films; OK opens its screen, to watch it. BACK
	 * leaves it for the hub; the library, closed, no longer listens to the rented and subscribed films.
	 */
	@Test
	public void mediaLibraryOpensRentedFilm() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvLiveJobsTest.mw("orderVod&vodId=501&pricingMatrixId=1&memberId=1&version=1");
		JSONArray rented = (JSONArray) TvLiveJobsTest.mw("getOrderedVodList");
		TvAccessJobsTest.openHubItem(app, "Счёт", "Медиатека");
		assertTrue(shown(), screen() instanceof MediaLibraryScreen && shown().contains("\"ФИЛЬМЫ (" + rented.length() + ")\""));
		Object library = Start.find(screen(), VerticalExpandableList.class).getExpandableLoupeListAdapter();
		assertTrue(observes(OrderedVodCache.getInstance(), library));
		TvAccountJobsTest.openRow(app, 1);
		assertTrue(shown(), screen() instanceof ContentAssetScreen
				&& shown().contains("\"" + rented.getJSONObject(0).getString("name").toUpperCase() + "\"")
				&& shown().contains("\"СМОТРЕТЬ\"") && !shown().contains("ВЗЯТЬ НАПРОКАТ"));
		Start.key(app, KeyEvent.KEYCODE_BACK);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof HubScreen);
		assertFalse(observes(OrderedVodCache.getInstance(), library));
		assertFalse(observes(SubscribedSvodCache.getInstance(), library));
	}

	/**
	 * For each household: what the first one rented and watched is not in the media library or the history of
	 * the second one, logged in on the TV after it.
	 */
	@Test
	public void mediaLibraryAndHistoryAreTheHouseholdsOwn() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvLiveJobsTest.mw("orderVod&vodId=501&pricingMatrixId=1&memberId=1&version=1");
		TvLiveJobsTest.mw("addBookmark&contentId=502&position=600&contentType=VOD");
		TvAccessJobsTest.openHubItem(app, "Счёт", "Выход");
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		Start.typeTvLogin(app, "1002002", "2002");
		Start.leaveGuide(app);
		Start.runGl(app, 600);
		Start.key(app, KeyEvent.KEYCODE_BACK);
		Start.runGl(app, 300);
		TvAccessJobsTest.openHubItem(app, "Счёт", "Медиатека");
		assertTrue(shown(), screen() instanceof MediaLibraryScreen && shown().contains("\"ФИЛЬМЫ (0)\""));
		Start.key(app, KeyEvent.KEYCODE_BACK);
		Start.runGl(app, 300);
		TvAccessJobsTest.openHubItem(app, "Счёт", "История");
		assertTrue(shown(), until(300, () -> shown().contains("TimeLine #timeline") || shown().contains("PopupMessageView"))); // the list, or its empty message
		assertTrue(shown(), screen() instanceof HistoryScreen && !shown().contains("\"ДОЛГАЯ ДОРОГА\""));
	}

	/** The trailer tab plays the film's trailer. */
	@Test
	public void watchTrailer() throws Exception {
		openAsset(2);
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		pinIfAsked();
		// its pre-roll ad first, then the trailer
		assertTrue(shown(), Start.framesUntil(app, 1200, () -> playing(VideoType.VodTrailer)));
		assertEquals(GLListener.UiLayer.WATCHING, listener().getCurrentLayer());
	}

	/**
	 * The series' first episode plays from its series tab once the household has its service (subscribed on its
	 * screen when not yet); BACK leaves it. The history has it as the series' entry with its season and number; OK
	 * opens the series.
	 */
	@Test
	public void watchEpisode() throws Exception {
		openAsset(1);
		if (!mwSubscribed(41)) { // subscribe: its screen, OK and the PIN open the series again
			Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			Start.runGl(app, 300);
			Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			typePin();
			assertTrue(shown(), until(600, () -> mwSubscribed(41)));
		}
		assertTrue(shown(), until(600, () -> screen() instanceof ContentAssetScreen && shown().contains("\"ОТКЛЮЧИТЬ\"")));
		HorizontalList tabs = (HorizontalList) Start.find(Start.stage(app).getRoot(), ActorPagerHeader.class).getActors().get(0);
		for (int i = 0; i < 6 && !Start.describe(tabs.getActiveActor(), "").contains("\"СЕРИИ\""); i++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // the series tab: its episodes
		assertTrue(shown(), until(300, () -> shown().contains("\"01  НОВОСЕЛЬЕ\"")));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		pinAndModeIfAsked();
		assertTrue(shown(), Start.framesUntil(app, 1200, () -> playing(VideoType.VodSeries)));
		Start.key(app, KeyEvent.KEYCODE_BACK); // the question; OK ends the episode: the hub
		assertTrue(shown(), until(120, () -> shown().toUpperCase().contains("ВЕРНУТЬСЯ В ЭФИР")));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), Start.framesUntil(app, 600, () -> screen() instanceof HubScreen && !playing(VideoType.VodSeries)));
		TvAccessJobsTest.openHubItem(app, "Счёт", "История");
		assertTrue(shown(), until(300, () -> shown().contains("\"СОСЕДИ\"") && shown().contains("\"СЕЗОН 1 СЕРИЯ 1\"")));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(300, () -> screen() instanceof ContentAssetScreen && shown().contains("\"СОСЕДИ\"")));
	}

	/**
	 * The VOD subscription screen offers the series service with its price; OK and the main member's PIN change its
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
		typePin();
		assertTrue(shown(), until(600, () -> mwSubscribed(41) != before));
	}

	/**
	 * Two films the household watched (bookmarks kept at the MW) are in the history; OK on one opens its screen on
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
		assertTrue(shown(), until(300, () -> ((JSONArray) TvLiveJobsTest.mw("getHistoryWatchList")).length() == watched - 1));
		assertTrue(shown(), until(300, () -> screen() instanceof HistoryScreen));
		Start.key(app, KeyEvent.KEYCODE_DPAD_LEFT); // the list's first item: clear all, once asked
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(120, () -> shown().contains("\"ОЧИСТКА ИСТОРИИ\"")));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(300, () -> ((JSONArray) TvLiveJobsTest.mw("getHistoryWatchList")).length() == 0));
	}

	/** A film the MW no longer holds stays in the history with no length; the history still shows it. */
	@Test
	public void historyEntryWithoutLength() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvLiveJobsTest.mw("addBookmark&contentId=999&position=600&contentType=VOD"); // no such film: no length
		try {
			TvAccessJobsTest.openHubItem(app, "Счёт", "История");
			assertTrue(shown(), until(300, () -> screen() instanceof HistoryScreen && shown().contains("\"999\"")));
		} finally {
			TvLiveJobsTest.mw("resetHistoryList");
		}
	}

	/**
	 * After a re-watch: the history's episode continued (ПРОДОЛЖИТЬ) and left, then, back in the history, the same
	 * entry's remove takes it out at the MW, with no error.
	 */
	@Test
	public void historyRemoveAfterWatchingAgain() throws Exception {
		app = TvAccountJobsTest.logIn();
		if (!mwSubscribed(41)) { // the series' service
			TvLiveJobsTest.mw("addServiceToSubscription&serviceId=41");
		}
		TvLiveJobsTest.mw("addBookmark&contentId=5031&position=600&contentType=SERIES");
		TvAccessJobsTest.openHubItem(app, "Счёт", "История");
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(300, () -> screen() instanceof ContentAssetScreen && shown().contains("\"ПРОДОЛЖИТЬ\"")
				&& !Start.find(Start.stage(app).getRoot(), VodHistoryMethod.class).isUIBlocked())); // its episode has loaded
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		pinAndModeIfAsked();
		assertTrue(shown(), Start.framesUntil(app, 1200, () -> playing(VideoType.VodSeries)));
		Start.key(app, KeyEvent.KEYCODE_BACK); // the question; OK ends the episode: the hub
		assertTrue(shown(), until(120, () -> shown().toUpperCase().contains("ВЕРНУТЬСЯ В ЭФИР")));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), Start.framesUntil(app, 600, () -> screen() instanceof HubScreen));
		int watched = ((JSONArray) TvLiveJobsTest.mw("getHistoryWatchList")).length();
		TvAccessJobsTest.openHubItem(app, "Счёт", "История");
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(300, () -> screen() instanceof ContentAssetScreen && shown().contains("\"СОСЕДИ\"")));
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN); // remove
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(300, () -> ((JSONArray) TvLiveJobsTest.mw("getHistoryWatchList")).length() == watched - 1));
		assertTrue(shown(), until(300, () -> screen() instanceof HistoryScreen || shown().contains("НЕВЕРНЫЙ ЗАПРОС"))); // the app's answer
		assertTrue(shown(), !shown().contains("НЕВЕРНЫЙ ЗАПРОС"));
	}

	/**
	 * The video row shows no service with the adult icon, as none of them is adult content. The films service's
	 * categories screen opens on its first group, "all", whose row lists the service's films from every category; OK
	 * on the second film opens its screen.
	 */
	@Test
	public void browseCategoryToFilm() throws Exception {
		app = TvAccountJobsTest.logIn();
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP); // the video row: search, then the services (rentals, CT, films)
		Start.runGl(app, 120);
		for (AbstractVodService service : VodServices.getInstance().getVodServices()) {
			assertFalse(service.getServiceInfo().getName(), service.isAlive() && service.isAdult());
		}
		HorizontalList row = ((HubAssetsExpandedGroup) Start.find(Start.stage(app).getRoot(), HubList.class).getCurrentExpandedActor()).getItems();
		for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
			HubAssetItemModel item = (HubAssetItemModel) row.getAdapter().getItem(i);
			if (item.getHubItemModel() != null) {
				assertNotEquals(item.getHubItemModel().getTitle(), R.drawable.special_hub_icon_adult, item.getHubItemModel().getIconResId());
			}
		}
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(600, () -> screen() instanceof ContentCategoriesScreen && shown().contains("\"ВСЕ\"")
				&& shown().contains("\"ДОЛГАЯ ДОРОГА\""))); // the active film's name under the row
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), until(300, () -> screen() instanceof ContentAssetScreen && shown().contains("\"ВЕСЁЛЫЙ ДЕНЬ\"")));
	}
}
