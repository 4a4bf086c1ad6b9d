package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import tv.privara.frontstagesdk.widget.TextActor;

/**
 * The TV UI's members, info services, settings and notifications from the started app,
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

	/** The width that the font of the shown text actor of that text gives the character (0 where the font lacks it). */
	private float glyphWidth(String text, char ch) throws Exception {
		java.util.Deque<Actor> actors = new java.util.ArrayDeque<>(java.util.List.of(Start.stage(app).getRoot()));
		while (!actors.isEmpty()) {
			Actor actor = actors.pop();
			if (actor instanceof TextActor && text.equals(((TextActor) actor).getText())) {
				return TextActor.getFont(((TextActor) actor).getFontStyle()).getBounds(String.valueOf(ch)).width;
			}
			if (actor instanceof Group) {
				actors.addAll(((Group) actor).getActors());
			}
		}
		throw new AssertionError("no text actor shows " + text);
	}

	/** The currency screen shows the MW's rates, a tab a day. */
	@Test
	public void currencyRates() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Сервисы", "Курсы валют");
		assertTrue(shown(), screen() instanceof CurrencyScreen);
		assertTrue(shown(), shown().contains("\"12 АПРЕЛЯ\"") && shown().contains("\"$\"") && shown().contains("\"90.10\"")
				&& shown().contains("\"97.30\""));
		assertTrue(shown(), shown().contains("\"CNY\"") && shown().contains("\"12.40\"")); // a code the app has no sign for
		assertTrue(shown(), glyphWidth("€", '€') > 0);
	}

	/** OK on a news item opens its text. */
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

	/** The hub's manual opens the help screen on its manual tab. */
	@Test
	public void manual() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Настройки", "Руководство");
		assertTrue(shown(), screen() instanceof HelpScreen && shown().contains("ManualTab"));
	}

	/** The hub's info shows the MW server and the measured speed; OK on its offer sends the log to the MW. */
	@Test
	public void infoSendsTheLog() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Настройки", "Информация");
		assertTrue(shown(), screen() instanceof HelpScreen && shown().contains("InfoTab"));
		assertTrue(shown(), shown().contains("\"http://127.0.0.1:8765\"") && shown().matches("(?s).*\"Скорость: [\\d.]+ [KM]?бит/с\n.*")
				&& shown().contains("\"ОТПРАВИТЬ ЖУРНАЛ В ПОДДЕРЖКУ?\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), shown().contains("\"ЖУРНАЛ ОТПРАВЛЕН\""));
	}

	/** The hub's contacts show the operator's support contact. */
	@Test
	public void contacts() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Настройки", "Контакты");
		assertTrue(shown(), screen() instanceof HelpScreen && shown().contains("ContactsTab")
				&& shown().contains("\"Служба поддержки: support@example.com\""));
	}

	/** The weather's locations from the MW: another one chosen is kept, and its today tab shows the MW's weather. */
	@Test
	public void weatherForAnotherLocation() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Сервисы", "Погода");
		assertTrue(shown(), screen() instanceof tv.privara.frontstagesdk.weather.WeatherScreen);
		assertTrue(shown(), shown().contains("\"Минск\"") && shown().contains("\"СЕГОДНЯ\"") && shown().contains("\"ЗАВТРА\""));
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals("Минск", SharedPrefs.getWeatherLocation());
		// reloaded on today's tab
		assertTrue(shown(), shown().contains("\"Минск\"") && shown().contains("WeatherDayTab") && shown().contains("\"-6° ... -1°\""));
		assertTrue(shown(), glyphWidth("-6° ... -1°", '°') > 0);
	}

	/** English chosen and confirmed: the UI speaks English and the MW keeps the household's language; back to Russian. */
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

	/** OK on a notification type turns it off; it stays off when the settings are opened again. */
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
	 * The main member's PIN opens the members the MW lists; OK on the list's create item opens a new member's tabs:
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

	/**
	 * A member opened from the list (after the main member's PIN) gets a new PIN, saved on its save tab; opened
	 * again, its delete tab removes it: the MW has the change, then no such member.
	 */
	@Test
	public void memberIsEditedAndDeleted() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Счёт", "Пользователи");
		TvAccountJobsTest.digits(app, "0000");
		Start.runGl(app, 120);
		TvAccountJobsTest.openRow(app, 2); // the children
		assertTrue(shown(), screen() instanceof MemberInfoScreen && shown().contains("\"Дети\""));
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // the age, the PIN
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
		TvAccountJobsTest.digits(app, "2468");
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // the budget, save
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("\"СОХРАНИТЬ ИЗМЕНЕНИЯ?\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(), screen() instanceof MembersScreen);
		assertTrue(Start.mw("getMemberList"), Start.mw("getMemberList").contains("\"name\":\"Дети\",\"pin\":\"2468\""));

		TvAccountJobsTest.openRow(app, 2);
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // the delete tab
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("\"УДАЛИТЬ ПОЛЬЗОВАТЕЛЯ?\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(), screen() instanceof MembersScreen && !shown().contains("\"ДЕТИ\""));
		assertTrue(Start.mw("getMemberList"), !Start.mw("getMemberList").contains("Дети"));
		// the household's children again, for the other tests in this process
		Start.mw("addMember&name=" + java.net.URLEncoder.encode("Дети", "UTF-8") + "&pin=1111&prLevel=6&spendingLimit=100");
	}

	/** A PIN no member has is refused on the members screen; the children's PIN opens their own member only. */
	@Test
	public void membersPinIsChecked() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvAccessJobsTest.openHubItem(app, "Счёт", "Пользователи");
		TvAccountJobsTest.digits(app, "9999");
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("PinPopup") && shown().toUpperCase().contains("\"ПОЛЬЗОВАТЕЛЬ НЕ НАЙДЕН\""));
		TvAccountJobsTest.digits(app, "1111");
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof MemberInfoScreen && shown().contains("\"Дети\"") && !shown().contains("PinPopup"));
	}

	/** Rents at the MW that leave less than the month's fee push the low-funds notice; OK on it opens the payments. */
	@Test
	public void lowFundsNoticeOpensThePayments() throws Exception {
		app = TvAccountJobsTest.logIn();
		TvLiveJobsTest.mw("orderVod&vodId=502&pricingMatrixId=2");
		TvLiveJobsTest.mw("orderVod&vodId=501&pricingMatrixId=1");
		Start.framesUntil(app, 300, () -> {
			try {
				return shown().contains("LowFundsPopup");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Start.runGl(app, 60); // it slides in
		assertTrue(shown(), shown().matches("(?s).*LowFundsPopup.*\"На счёте 252\\.0 руб\\. Пополните счёт на 300\\.0 руб\\.\".*"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), screen() instanceof com.dramevan.NBNTV.payments.NBNPaymentMethodsScreen);
	}

	/** A top-up from the household's phone at the MW pushes its news (websocket) to the TV's notification bar. */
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
		Start.runGl(app, 60); // it slides down into its place at the top of the screen
		Actor popup = Start.find(Start.stage(app).getRoot(), tv.privara.frontstagesdk.widget.notify.popups.NewsPopup.class);
		assertEquals(shown(), com.badlogic.gdx.Gdx.graphics.getHeight(), (int) (popup.y + popup.height));
	}
}
