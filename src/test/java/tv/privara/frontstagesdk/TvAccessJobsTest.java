package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import tv.privara.frontstagesdk.account.LogoutScreen;
import tv.privara.frontstagesdk.authorization.PhoneScreen;
import tv.privara.frontstagesdk.authorization.screens.MainLoginScreen;
import tv.privara.frontstagesdk.cache.hub.HubItemModel;
import tv.privara.frontstagesdk.help.guide.GuideScreen;
import tv.privara.frontstagesdk.hubmenu.HubExpandedGroup;
import tv.privara.frontstagesdk.hubmenu.HubList;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.media.common.ContentAssetScreen;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.pager.ActorPager;

/**
 * The TV UI's access jobs and hub, each from the started app with keys and text as a remote and the
 * soft keyboard give them, against the MW stand-in. A frame that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.TV_QUALIFIERS)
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
		Start.tvLoginScreen(app);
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

	/** Frames until the hub's row under the loupe has expanded (a real-time delay after its scroll); whether it has. */
	static boolean expanded(AndroidApplication app, HubList hub) throws Exception {
		return Start.framesUntil(app, 120, () -> hub.getCurrentExpandedActor() != null && !hub.isExpandindCollapsing());
	}

	/**
	 * Moves the hub down to the row of that title, then along its items to the one of that title, as the remote does;
	 * the row expands under the loupe after its delay. Returns the row's items (the item is not clicked).
	 */
	static HorizontalList hubItem(AndroidApplication app, String row, String item) throws Exception {
		HubList hub = Start.find(Start.stage(app).getRoot(), HubList.class);
		for (int i = 0; i < 12 && !row.equalsIgnoreCase(((TextActor) hub.getLoupeActiveActor()).getText().toString()); i++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
			expanded(app, hub);
		}
		HorizontalList items = hub.getCurrentExpandedActor() instanceof HubExpandedGroup
				? ((HubExpandedGroup) hub.getCurrentExpandedActor()).getItems() : null;
		assertTrue(row + " expanded", items != null);
		for (int i = 0, move = KeyEvent.KEYCODE_DPAD_RIGHT; i < 24 && !item.equals(((HubItemModel) items.getAdapter().getItem(items.getActiveIndex())).getTitle()); i++) {
			int before = items.getActiveIndex();
			Start.key(app, move);
			move = items.getActiveIndex() == before ? KeyEvent.KEYCODE_DPAD_LEFT : move; // the row's end: back the other way
		}
		assertEquals(item, ((HubItemModel) items.getAdapter().getItem(items.getActiveIndex())).getTitle());
		return items;
	}

	/** Opens the hub item of that row and title with OK and lets its screen come up. */
	static void openHubItem(AndroidApplication app, String row, String item) throws Exception {
		hubItem(app, row, item);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
	}

	/** A wrong password shows the MW's refusal; the right one, typed again, logs the household in. */
	@Test
	public void logInAfterWrongPassword() throws Exception {
		Start.typeTvLogin(app, "1001001", "9999");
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

	/** The MW answers a migrated household's login with 117; the login screen tells it the account was moved. */
	@Test
	public void logInMigrated() throws Exception {
		Start.typeTvLogin(app, "1004004", "4004");
		assertTrue(shown(app), screen(app) instanceof MainLoginScreen);
		assertTrue(shown(app), shown(app).contains("УЧЁТНАЯ ЗАПИСЬ ПЕРЕНЕСЕНА") && shown(app).contains("117"));
		assertEquals(null, TheApplication.getAuthManager().getUser());
	}

	/**
	 * A picture that fails: the tutorial's first page after the first login (a set-top box's, a picture from the
	 * guide's URL) asks for slide_0.png, which the MW stand-in then does not serve (moved away: 404). After its
	 * retries the page shows the no-image picture, and the picture is asked no more.
	 */
	@Test
	public void missingSlideFallsBack() throws Exception {
		java.io.File served = new java.io.File(mw.MiddlewareServer.GUIDE, "slide_0.png");
		java.io.File away = new java.io.File(mw.MiddlewareServer.GUIDE, "slide_0.png.away");
		assertTrue(served.renameTo(away));
		try {
			TheApplication.clearPicassoMemoryCache();
			missingSlideShown();
		} finally {
			assertTrue(away.renameTo(served));
		}
	}

	private void missingSlideShown() throws Exception {
		Start.typeTvLogin(app, "1001001", "1234");
		assertTrue(shown(app), screen(app) instanceof GuideScreen);
		WebImage slide = Start.find(screen(app), WebImage.class);
		java.lang.reflect.Field texture = ImageActor.class.getDeclaredField("texture");
		texture.setAccessible(true);
		Object noImage = tv.privara.frontstagesdk.cache.TextureCache.getInstance().getTextureNoImage(false);
		assertTrue(shown(app), Start.framesUntil(app, 300, () -> {
			try {
				return texture.get(slide) == noImage;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}));
		Start.frames(app, 30);
		long asked = TheApplication.getPicasso().getSnapshot().cacheMisses;
		Start.frames(app, 60);
		assertEquals(asked, TheApplication.getPicasso().getSnapshot().cacheMisses);
		assertTrue(texture.get(slide) == noImage);
	}

	/** The MW stand-in's answer to a login with these credentials: its error code, 0 when it signs the household in. */
	private static int mwLogin(String login, String password) throws Exception {
		return new org.json.JSONObject(Start.mw("login&userName=" + login + "&password=" + password)).getInt("errorCode");
	}

	/** On the login screen, LEFT (recovery) or RIGHT (registration) opens the phone screen; OK and the number submit it. */
	static void submitPhone(AndroidApplication app, int side, String phone) throws Exception {
		Start.key(app, side);
		Start.runGl(app, 200);
		assertTrue(shown(app), screen(app) instanceof PhoneScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.text(app, phone);
		Start.runGl(app, 300);
	}

	/**
	 * RIGHT on the login screen registers the typed phone with the MW; BACK on the login screen, its SMS password
	 * signs the new household in.
	 */
	@Test
	public void registerByPhone() throws Exception {
		submitPhone(app, KeyEvent.KEYCODE_DPAD_RIGHT, "9003003003");
		assertTrue(shown(app), shown(app).contains("РЕГИСТРАЦИЯ ЗАВЕРШЕНА"));
		Start.key(app, KeyEvent.KEYCODE_BACK);
		Start.runGl(app, 200);
		assertTrue(shown(app), screen(app) instanceof MainLoginScreen);
		Start.typeTvLogin(app, "9003003003", "3003");
		assertEquals("9003003003", TheApplication.getAuthManager().getUser().getUserName());
	}

	/** LEFT on the login screen asks the MW for a new password for the typed phone, sent by SMS. */
	@Test
	public void recoverPassword() throws Exception {
		submitPhone(app, KeyEvent.KEYCODE_DPAD_LEFT, "9002002002");
		assertTrue(shown(app), shown(app).contains("НОВЫЙ ПАРОЛЬ ОТПРАВЛЕН В SMS"));
		assertEquals(0, mwLogin("1002002", "2002"));
	}

	/** A phone no household has is refused with billing's text. */
	@Test
	public void recoveryRefusesUnknownPhone() throws Exception {
		submitPhone(app, KeyEvent.KEYCODE_DPAD_LEFT, "9009009009");
		assertTrue(shown(app), shown(app).contains("ЗАПРОС ОТКЛОНЁН") && shown(app).contains("НЕ НАЙДЕН"));
	}

	/**
	 * After the first login the tutorial shows its slides, their pictures from the MW at the guide's URL (not the
	 * picture of a missing image); OK on the last one closes it onto the hub.
	 */
	@Test
	public void tutorialAfterFirstLogin() throws Exception {
		Start.typeTvLogin(app, "1001001", "1234");
		assertTrue(shown(app), screen(app) instanceof GuideScreen);
		java.lang.reflect.Field texture = ImageActor.class.getDeclaredField("texture");
		texture.setAccessible(true);
		ActorPager pages = Start.find(screen(app), ActorPager.class);
		for (int slide = 0; slide < 5; slide++) {
			assertTrue(slide + "\n" + shown(app), Start.framesUntil(app, 300, () -> {
				try { // the page's picture: the placeholder slide is 480 wide
					WebImage picture = Start.find(pages.getActiveActor(), WebImage.class);
					return picture != null && ((Texture) texture.get(picture)).getWidth() == 480;
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}));
			Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		Start.runGl(app, 120);
		assertTrue(shown(app), screen(app) instanceof GuideScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(app), screen(app) instanceof HubScreen);
	}

	/**
	 * BACK on the hub asks whether to leave, OK ends the app (on the trial's login screen BACK goes back to the
	 * video). The hub opened by MENU gives way to the video first; BACK there brings the hub back.
	 */
	@Test
	public void exitFromHub() throws Exception {
		Start.tvLogIn(app);
		GLListener gl = (GLListener) app.getApplicationListener();
		Start.key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(shown(app), Start.framesUntil(app, 120, () -> gl.getCurrentLayer() == 0));
		Start.key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(shown(app), Start.framesUntil(app, 120, () -> gl.getCurrentLayer() != 0 && screen(app) instanceof HubScreen));
		Start.key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(shown(app), gl.getCurrentLayer() != 0 && !app.isFinishing());
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(app.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Hub Account → Logout, OK on the confirmation: the MW session ends and the login screen is back. */
	@Test
	public void logOut() throws Exception {
		Start.tvLogIn(app);
		openHubItem(app, "Счёт", "Выход");
		assertTrue(shown(app), screen(app) instanceof LogoutScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), screen(app) instanceof MainLoginScreen);
		assertEquals(null, TheApplication.getAuthManager().getUser());
	}

	/**
	 * DOWN moves the hub through its eight rows, each expanding under the loupe into its items (the services row
	 * into the info services the household subscribes to).
	 */
	@Test
	public void hubRows() throws Exception {
		Start.tvLogIn(app);
		HubList hub = Start.find(Start.stage(app).getRoot(), HubList.class);
		java.util.Set<String> rows = new java.util.LinkedHashSet<>();
		for (int i = 0; i < 8; i++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
			assertTrue(shown(app), expanded(app, hub));
			rows.add(((TextActor) hub.getLoupeActiveActor()).getText().toString());
		}
		assertEquals(rows.toString(), 8, rows.size());
		hubItem(app, "Сервисы", "Новости");
	}

	/** The hub's first row shows the MW's recommendations; OK on one opens that asset's screen. */
	@Test
	public void recommendation() throws Exception {
		Start.tvLogIn(app);
		HubList hub = Start.find(Start.stage(app).getRoot(), HubList.class);
		assertEquals("РЕКОМЕНДАЦИИ", ((TextActor) hub.getLoupeActiveActor()).getText().toString());
		String poster = describe(hub.getCurrentExpandedActor());
		assertTrue(poster, poster.contains("СОСЕДИ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), screen(app) instanceof ContentAssetScreen);
	}

	private static String describe(Actor actor) {
		return Start.describe(actor, "");
	}
}
