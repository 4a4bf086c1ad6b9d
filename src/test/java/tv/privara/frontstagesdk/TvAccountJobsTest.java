package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;
import com.dramevan.NBNTV.account.NBNAccountScreen;
import com.dramevan.NBNTV.payments.NBNAutoPaymentsScreen;
import com.dramevan.NBNTV.payments.NBNMyCardsScreen;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.frontstagesdk.account.ConnectedServicesScreen;
import tv.privara.frontstagesdk.account.CostsScreen;
import tv.privara.frontstagesdk.account.PromisedPaymentScreen;
import tv.privara.frontstagesdk.account.RefillAccountScreen;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.help.guide.GuideScreen;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;

/**
 * The TV UI's subscription, account and payment jobs from the started app, with the remote's keys against
 * the MW stand-in. A frame that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.TV_QUALIFIERS)
public class TvAccountJobsTest {

	private AndroidApplication app;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	static AbstractScreen screen(AndroidApplication app) {
		return TvAccessJobsTest.screen(app);
	}

	static String shown(AndroidApplication app) throws Exception {
		return TvAccessJobsTest.shown(app);
	}

	/** Starts the TV UI and logs the household in on its login screen (TvAccessJobsTest's steps): the hub is up. */
	static AndroidApplication logIn() throws Exception {
		AndroidApplication app = (AndroidApplication) Start.launch("tv");
		Start.tvLoginScreen(app);
		Start.tvLogIn(app);
		// the login's channel may start with a pre-roll ad, which takes the front: it plays out, MENU brings the hub back
		GLListener gl = (GLListener) app.getApplicationListener();
		Start.framesUntil(app, 900, () -> gl.getCurrentContent() != null && gl.getCurrentContent().isLive());
		if (!(screen(app) instanceof tv.privara.frontstagesdk.hubmenu.HubScreen)) {
			Start.key(app, KeyEvent.KEYCODE_MENU);
			Start.runGl(app, 120);
		}
		return app;
	}

	static void openHubItem(AndroidApplication app, String row, String item) throws Exception {
		TvAccessJobsTest.openHubItem(app, row, item);
	}

	/** Keys one after another, each with its frames. */
	static void keys(AndroidApplication app, int... codes) throws Exception {
		for (int code : codes) {
			Start.key(app, code);
		}
	}

	/** What billing's payment pages were asked, as the MW stand-in keeps it (GET /payment). */
	static String paymentRequests() throws Exception {
		try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:8765/payment").openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** The remote's digit keys for the digits of the text. */
	static void digits(AndroidApplication app, String text) throws Exception {
		for (char digit : text.toCharArray()) {
			Start.key(app, KeyEvent.KEYCODE_0 + digit - '0');
		}
	}

	/** Moves a list of the screen down by that many rows, lets the row expand, and presses OK. */
	static void openRow(AndroidApplication app, int down) throws Exception {
		for (int i = 0; i < down; i++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		Start.runGl(app, 120);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
	}

	/** The unsubscribed film channel offers its package; the main member's PIN subscribes it and it plays. */
	@Test
	public void unsubscribedChannelIsSubscribedWithThePinAndPlays() throws Exception {
		app = logIn();
		keys(app, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.runGl(app, 300);
		assertTrue(shown(app), shown(app).contains("Кинозал") && shown(app).contains("НЕ ПОДКЛЮЧЕНО"));

		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(app), screen(app) instanceof ChannelSubscriptionScreen && shown(app).contains("Киноканалы"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 120);
		assertTrue(shown(app), shown(app).contains("PinPopup"));
		digits(app, "0000");
		Start.framesUntil(app, 600, () -> screen(app) == null);

		assertTrue(ChannelsCache.getInstance().getChannel(3).isSubscribed());
		assertEquals(null, screen(app));
		assertTrue(shown(app), shown(app).contains("Кинозал") && !shown(app).contains("НЕ ПОДКЛЮЧЕНО"));
		assertEquals(3L, ((GLListener) app.getApplicationListener()).getCurrentContent().getChannelId());
	}

	/** The hub's channel packages: the subscribed radio package is switched off with the main member's PIN at the MW. */
	@Test
	public void packageIsUnsubscribedWithThePin() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Пакеты каналов");
		assertTrue(shown(app), screen(app) instanceof ChannelSubscriptionScreen && shown(app).contains("\"ОТКЛЮЧЕНИЕ НЕДОСТУПНО\""));
		keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 120);
		assertTrue(shown(app), shown(app).contains("\"Радиостанции\"") && shown(app).contains("\"ОТКЛЮЧИТЬ\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 120);
		assertTrue(shown(app), shown(app).contains("PinPopup"));
		digits(app, "0000");
		Start.runGl(app, 600);
		assertTrue(shown(app), shown(app).contains("\"ПОДКЛЮЧИТЬ\"") && !shown(app).contains("PinPopup"));
		org.json.JSONArray groups = (org.json.JSONArray) TvLiveJobsTest.mw("getServiceList");
		for (int g = 0; g < groups.length(); g++) {
			org.json.JSONArray services = groups.getJSONObject(g).getJSONArray("services");
			for (int i = 0; i < services.length(); i++) {
				if (services.getJSONObject(i).getLong("id") == 13) {
					assertEquals(0, services.getJSONObject(i).getInt("isSubscribed"));
					return;
				}
			}
		}
		throw new AssertionError("no radio package at the MW");
	}

	/** The hub's Account shows the household's account from the MW. */
	@Test
	public void accountShowsTheHouseholdsBalance() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Счёт");
		assertTrue(shown(app), screen(app) instanceof NBNAccountScreen);
		assertTrue(shown(app), shown(app).matches("(?s).*\"\\d+ ₽\".*") && shown(app).contains("\"1001001\"")
				&& shown(app).contains("\"300 ₽ в месяц\"") && shown(app).contains("\"АКТИВЕН\""));
	}

	/** The account's costs show a tab a month with what the household paid in it. */
	@Test
	public void costsShowTheMonthsPayments() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Счёт");
		openRow(app, 1);
		assertTrue(shown(app), screen(app) instanceof CostsScreen);
		// this month's tab: the base package and the recording, 200 + 50
		String month = new java.text.SimpleDateFormat("LLLL", new java.util.Locale("ru")).format(new java.util.Date());
		assertTrue(shown(app), shown(app).toLowerCase().contains("\"" + month + "\"") && shown(app).contains("\"250 ₽\""));
	}

	/** The account's connected services list the household's services with their prices. */
	@Test
	public void connectedServicesListTheSubscriptions() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Счёт");
		openRow(app, 0);
		assertTrue(shown(app), screen(app) instanceof ConnectedServicesScreen);
		assertTrue(shown(app), shown(app).contains("\"ТВ-ПАКЕТЫ\"") && shown(app).contains("\"200 ₽\"")
				&& shown(app).contains("\"ЗАПИСЬ\"") && shown(app).contains("\"50 ₽\""));
	}

	/** The promised payment on offer is activated with OK; the screen then says it is active. */
	@Test
	public void promisedPaymentIsActivated() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Счёт");
		openRow(app, 3);
		assertTrue(shown(app), screen(app) instanceof PromisedPaymentScreen);
		assertTrue(shown(app), shown(app).contains("ОБЕЩАННЫЙ ПЛАТЁЖ ДОСТУПЕН") && shown(app).contains("СУММА: 300"));

		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), shown(app).contains("\"ОБЕЩАННЫЙ ПЛАТЁЖ ПОДКЛЮЧЁН\"")
				&& shown(app).contains("АКТИВИРОВАНА ДО"));
	}

	/**
	 * The suspended household is shown the refill reminder after its login. Then the promised payment's activation (in this test, as it leaves the
	 * household active): OK on the promised payment's offer makes it active again, the app goes to the hub, where no alert
	 * of the promised payment's screen is left drawn, nor on the account, which shows it active.
	 */
	@Test
	public void suspendedHouseholdIsRemindedToRefill() throws Exception {
		app = (AndroidApplication) Start.launch("tv");
		Start.tvLoginScreen(app);
		Start.typeTvLogin(app, "1002002", "2002");
		for (int i = 0; i < 10 && screen(app) instanceof GuideScreen; i++) {
			Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		Start.runGl(app, 600);
		assertTrue(shown(app), screen(app) instanceof RefillAccountScreen);
		assertTrue(shown(app), shown(app).contains("\"1002002\"") && shown(app).contains("\"-120 ₽\"")
				&& shown(app).contains("\"370 ₽\""));

		Start.key(app, KeyEvent.KEYCODE_MENU);
		Start.runGl(app, 120);
		openHubItem(app, "СЧЁТ", "Счёт");
		openRow(app, 3);
		assertTrue(shown(app), screen(app) instanceof PromisedPaymentScreen && shown(app).contains("ОБЕЩАННЫЙ ПЛАТЁЖ ДОСТУПЕН"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), screen(app) instanceof tv.privara.frontstagesdk.hubmenu.HubScreen
				&& !shown(app).contains("ОБЕЩАННЫЙ ПЛАТЁЖ"));
		openHubItem(app, "СЧЁТ", "Счёт");
		assertTrue(shown(app), screen(app) instanceof NBNAccountScreen && shown(app).contains("\"АКТИВЕН\"")
				&& !shown(app).contains("ОБЕЩАННЫЙ ПЛАТЁЖ"));
	}

	/** A top-up from a mobile phone: the phone and the sum typed with the remote's digits, OK creates it. */
	@Test
	public void mobileTopUpIsCreated() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Оплата");
		openRow(app, 2);
		for (int i = 0; i < 7; i++) {
			Start.key(app, KeyEvent.KEYCODE_DEL);
		}
		digits(app, "9001001001");
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		digits(app, "150");
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), shown(app).contains("ПЛАТЁЖ СОЗДАН") && shown(app).contains("79001001001"));
	}

	/**
	 * A card top-up: the sum, the card's number, expiry and code and the phone typed with the remote's digits (each
	 * full field moves on to the next), OK on pay sends it to billing, whose stand-in answers it unpaid.
	 */
	@Test
	public void cardTopUpReachesBilling() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Оплата");
		openRow(app, 0);
		assertTrue(shown(app), screen(app) instanceof com.dramevan.NBNTV.payments.NBNCardPaymentsScreen);
		for (int i = 0; i < 5; i++) {
			Start.key(app, KeyEvent.KEYCODE_DEL);
		}
		// each field full moves on: sum (5 places), an 18-digit card, expiry, code, phone, then the pay button
		digits(app, "00150" + "676770000000000000" + "1230" + "123" + "9001001001");
		assertTrue(shown(app), shown(app).contains("\"6767 7000 0000 000000\"") && shown(app).contains("\"12/30\"")
				&& shown(app).contains("(900) 100-10-01"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), shown(app).contains("\"ОШИБКА\"") && shown(app).contains("\"ПЛАТЁЖ КАРТОЙ НЕ ВЫПОЛНЕН\""));
		assertTrue(paymentRequests(), paymentRequests().contains("{\"page\":\"card\",\"action\":\"create\",\"amount\":\"150\",\"house_hold_id\":\"1001\"}"));
	}

	/** Sberbank Online: the sum typed with the remote's digits, OK on pay asks billing for the QR code; it answers unpaid. */
	@Test
	public void sberbankQrAsksBilling() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Оплата");
		openRow(app, 1);
		assertTrue(shown(app), screen(app) instanceof com.dramevan.NBNTV.payments.NBNSbolPaymentsScreen);
		digits(app, "150");
		keys(app, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), shown(app).contains("\"ПЛАТЁЖ ЧЕРЕЗ СБЕРБАНК ОНЛАЙН НЕ ВЫПОЛНЕН\"") && shown(app).contains("\"UNPAID\""));
		assertTrue(paymentRequests(), paymentRequests().contains("{\"page\":\"sbol\",\"amount\":\"150\",\"house_hold_id\":\"1001\"}"));
	}

	/** My cards list the household's saved cards; OK picks one and BACK removes it at the MW. */
	@Test
	public void savedCardIsRemoved() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Оплата");
		openRow(app, 3);
		assertTrue(shown(app), screen(app) instanceof NBNMyCardsScreen);
		assertTrue(shown(app), shown(app).contains("4111 11** **** 1111") && shown(app).contains("5469 38** **** 2417"));

		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.key(app, KeyEvent.KEYCODE_BACK);
		Start.runGl(app, 600);
		assertFalse(shown(app), shown(app).contains("4111 11** **** 1111"));
		assertTrue(shown(app), shown(app).contains("5469 38** **** 2417"));
	}

	/**
	 * Auto-payments list the household's auto-payment on its card; OK picks it (its row shows the check mark), OK again
	 * removes it at the MW; OK then adds one: its sum and first date (the day after tomorrow) typed with the remote's
	 * digits, the first card, monthly.
	 */
	@Test
	public void autoPaymentIsRemovedAndAdded() throws Exception {
		app = logIn();
		openHubItem(app, "СЧЁТ", "Оплата");
		openRow(app, 4);
		assertTrue(shown(app), screen(app) instanceof NBNAutoPaymentsScreen);
		assertTrue(shown(app), shown(app).contains("4111 11** **** 1111") && shown(app).contains("СУММА: 300")
				&& shown(app).contains("ПЕРИОДИЧНОСТЬ: МЕСЯЦ"));

		assertFalse(shown(app), shown(app).contains("#CheckableTextView_Check"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 120);
		assertTrue(shown(app), shown(app).contains("#CheckableTextView_Check"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), shown(app).contains("\"Автоплатежей нет\"") && !shown(app).contains("4111 11** **** 1111"));
		assertFalse(Start.mw("getRebillFromBilling"), Start.mw("getRebillFromBilling").contains("taskId"));

		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(app), screen(app) instanceof com.dramevan.NBNTV.payments.NBNAddAutoPaymentScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		String date = new java.text.SimpleDateFormat("ddMMyyyy").format(new java.util.Date(System.currentTimeMillis() + 2 * 86_400_000L));
		digits(app, "00250" + date); // each full field moves on: the sum, the date
		keys(app, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 600);
		assertTrue(shown(app), screen(app) instanceof NBNAutoPaymentsScreen && shown(app).contains("СУММА: 250"));
		assertTrue(Start.mw("getRebillFromBilling"), Start.mw("getRebillFromBilling").contains("\"amount\":250"));
	}
}
