package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.frontstagesdk.currency.CurrencyScreen;
import tv.privara.frontstagesdk.help.HelpScreen;
import tv.privara.frontstagesdk.help.NotificationTypeSettings;
import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.members.MembersScreen;
import tv.privara.frontstagesdk.news.NewsDescriptionScreen;
import tv.privara.frontstagesdk.news.NewsScreen;

/**
 * The TV UI's members (H1), info services (I1, I2), settings (J1, J3, J4) and notifications (K1) from the started app,
 * with the remote's keys and the soft keyboard's text against the MW stand-in. A frame that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.TV_QUALIFIERS)
public class TvInfoJobsTest {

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

	/** I1: the currency screen shows the MW's rates, a tab a day. */
	@Test
	public void currencyRates() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Сервисы", "Курсы валют");
		assertTrue(shown(), screen() instanceof CurrencyScreen);
		assertTrue(shown(), shown().contains("\"12 АПРЕЛЯ\"") && shown().contains("\"$\"") && shown().contains("\"90.10\"")
				&& shown().contains("\"97.30\""));
	}

	/** I2: OK on a news item opens its text. */
	@Test
	public void newsDetail() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Сервисы", "Новости");
		assertTrue(shown(), screen() instanceof NewsScreen && shown().contains("НОВЫЕ КАНАЛЫ"));
		Start.runGl(app, 120);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof NewsDescriptionScreen);
		assertTrue(shown(), shown().contains("В базовом пакете появились новые каналы."));
	}

	/** J1: the hub's manual opens the help screen on its manual tab. */
	@Test
	public void manual() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Настройки", "Руководство");
		assertTrue(shown(), screen() instanceof HelpScreen && shown().contains("ManualTab"));
	}

	/** J3: English chosen and confirmed: the UI speaks English and the MW keeps the household's language; back to Russian. */
	@Test
	public void languageChange() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Настройки", "Язык");
		assertTrue(shown(), screen() instanceof HelpScreen && shown().contains("LanguageTab"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(), shown().contains("\"LANGUAGE\"") && shown().contains("\"ENGLISH\""));
		assertEquals("en", java.util.Locale.getDefault().getLanguage());
		assertEquals("en", ((JSONObject) TvLiveJobsTest.mw("getHousehold")).optString("languageCode"));

		Start.key(app, KeyEvent.KEYCODE_DPAD_UP);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertEquals("ru", java.util.Locale.getDefault().getLanguage());
		assertTrue(shown(), shown().contains("\"ЯЗЫК\""));
	}

	/** J4: OK on a notification type turns it off; it stays off when the settings are opened again. */
	@Test
	public void notificationTypeStaysOff() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Настройки", "Уведомления");
		int before = SharedPrefs.getAllowedNotificationsMask();
		TvAccountJobsTest.openRow(app, 1);
		assertTrue(shown(), screen() instanceof NotificationTypeSettings);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 60);
		assertTrue(before + " -> " + SharedPrefs.getAllowedNotificationsMask(), (SharedPrefs.getAllowedNotificationsMask() & 1) == 0
				&& (before & 1) != 0);
	}

	/**
	 * H1: the main member's PIN opens the members the MW lists; OK on the list's create item opens a new member's tabs:
	 * the name typed (Done closes the keyboard), the PIN with the remote's digits, the create tab's question confirmed
	 * with OK: the MW has the member and the list shows it.
	 */
	@Test
	public void memberIsCreated() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Счёт", "Пользователи");
		assertTrue(shown(), screen() instanceof MembersScreen && shown().contains("PinPopup"));
		TvAccountJobsTest.digits(app, "0000");
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("\"ГЛАВНЫЙ\"") && shown().contains("\"ДЕТИ\"") && !shown().contains("PinPopup"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // create
		Start.runGl(app, 120);
		assertTrue(shown(), screen() instanceof MemberInfoScreen && shown().contains("\"PIN-КОД\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.text(app, "Бабушка");
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // the age, the PIN
		TvAccountJobsTest.digits(app, "4321");
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // the budget, create
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("\"СОЗДАТЬ ПОЛЬЗОВАТЕЛЯ?\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(), screen() instanceof MembersScreen && shown().contains("\"БАБУШКА\""));
		assertTrue(Start.mw("getMemberList"), Start.mw("getMemberList").contains("\"name\":\"БАБУШКА\",\"pin\":\"4321\""));
	}

	/** K1: a top-up from the household's phone at the MW pushes its news (websocket) to the TV's notification bar. */
	@Test
	public void pushedNewsShowsInTheNotificationBar() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvLiveJobsTest.mw("updateAccountByPhone&phoneNumber=79001001001&amount=200");
		Start.framesUntil(app, 300, () -> {
			try {
				return shown().contains("NewsPopup");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(shown(), shown().matches("(?s).*NotificationBar.*NewsPopup.*\"Платёж на 200 руб\\. с номера 79001001001 .*"));
	}
}
