package tv.privara.aca.app.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelsFragment;
import tv.privara.aca.app.mobile.ui.history.actions.HistoryScreenFragment;
import tv.privara.aca.app.mobile.ui.myprofile.ProfileContainerFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddAutoPaymentFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.CardsOrAutoPaymentsFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentFragment;
import tv.privara.aca.app.mobile.ui.subscription2.SubscriptionsScreenFragment;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.controller.ComponentLocator;

/** The phone's account jobs, from the started app signed in as 1001001, against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneProfileJobsTest {

	private FragmentActivity activity;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** The account tab shows the MW's balance, recommendations and favourite channels. */
	@Test
	public void dashboardShowsTheAccount() throws Exception {
		View dashboard = openDashboard();
		String balance = Start.mw("getAccountDetails").replaceAll("(?s).*\"balance\":(-?\\d+).*", "$1") + " ₽";
		Start.waitFor(activity, "balance, recommendations, favourites", () -> Start.withText(dashboard, balance) != null
				&& Start.withText(dashboard, "Весёлый день") != null && Start.withText(dashboard, "Новости 24") != null);
	}

	/** "Настроить избранное" opens the favourite channels, where a channel is made a favourite at the MW. */
	@Test
	public void favouriteChannelSet() throws Exception {
		Start.tap(openDashboard(), "Настроить избранное");
		View favourites = screen(FavoriteChannelsFragment.class);
		Start.waitFor(activity, "channels", () -> Start.withText(favourites, "Первый демо") != null);
		View row = (View) Start.withText(favourites, "Первый демо").getParent();
		Start.first(row, tv.privara.aca.commonui.widget.CheckableImageView.class).performClick();
		Start.waitFor(activity, "favourite at the MW", () -> Start.mw("getChannelList").matches("(?s).*\"id\":1,[^}]*\"isFavorite\":1.*"));
	}

	/** A rented film watched lands in the history; "Все" opens it and clearing it empties the MW's history. */
	@Test
	public void historyCleared() throws Exception {
		activity = Start.signIn("1001001", "1234");
		View details = PhoneVodJobsTest.openTitle(activity, "Долгая дорога");
		View poster = details.findViewById(R.id.vod_details_player_layout_content);
		Start.waitFor(activity, "buy button", () -> Start.first(poster, ImageButton.class) != null);
		Start.first(poster, ImageButton.class).performClick();
		Start.waitFor(activity, "rent prices", () -> Start.withText(Start.dialog(), "OK") != null);
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "payment methods", () -> Start.withText(Start.dialog(), "Со счёта") != null);
		Start.tapItem(Start.dialog(), "Со счёта");
		Start.tap(Start.dialog(), "OK");
		View controls = details.findViewById(R.id.playerControls);
		Start.waitFor(activity, "playing", () -> Start.withText(controls, "1:50:00") != null);
		// the playing film's page hides the tab bar: BACK first
		activity.onBackPressed();
		Start.openTab(activity, R.id.account_hub_item, ProfileContainerFragment.class);
		Start.waitFor(activity, "watched film in the MW's history", () -> Start.mw("getHistoryWatchList").contains("Долгая дорога"));
		View history = activity.findViewById(R.id.profile_history_section);
		Start.tap(history, "Все");
		View screen = screen(HistoryScreenFragment.class);
		Start.waitFor(activity, "the film in the history", () -> Start.withText(screen, "Долгая дорога") != null);
		Start.first(screen.findViewById(R.id.scrollView), android.widget.ImageView.class).performClick();
		Start.waitFor(activity, "clear confirmation", () -> Start.withText(Start.dialog(), "Очистить историю?") != null);
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "MW's history empty", () -> Start.mw("getHistoryWatchList").contains("\"result\":[]"));
	}

	/** "Пополнить" opens the top-up; an amount and a phone create the payment at the MW, which says so. */
	@Test
	public void topUpByPhone() throws Exception {
		View form = openPayment();
		Start.tap(form, "Пополнение счёта со счёта мобильного телефона");
		((EditText) form.findViewById(R.id.amount_input)).setText("100");
		((EditText) form.findViewById(R.id.phone_input)).setText("89001234567");
		Start.idle();
		Start.tap(form, "Оплатить");
		Start.waitFor(activity, "success", () -> Start.withText(Start.dialog(), "Оплата выполнена") != null);
		assertTrue(Start.mw("getItemInfo&serviceId=81").contains("Платёж на 100 руб. с номера 9001234567 создан"));
	}

	/** A phone number too short keeps the pay button off, so nothing is sent. */
	@Test
	public void topUpNeedsAFullPhone() throws Exception {
		View form = openPayment();
		Start.tap(form, "Пополнение счёта со счёта мобильного телефона");
		((EditText) form.findViewById(R.id.amount_input)).setText("100");
		((EditText) form.findViewById(R.id.phone_input)).setText("8900123");
		Start.idle();
		assertFalse(Start.withText(form, "Оплатить").isEnabled());
	}

	/** "Оплата картой" opens the bank's card form in a web view. */
	@Test
	public void cardFormOpens() throws Exception {
		Start.tap(openPayment(), "Оплата картой");
		assertTrue(screen(WebPaymentFragment.class).findViewById(R.id.wv).isShown());
	}

	/** "Мои карты" lists the MW's cards; a selected card is removed at the MW after the confirmation. */
	@Test
	public void cardRemoved() throws Exception {
		Start.tap(openPayment(), "Мои карты");
		View cards = screen(CardsOrAutoPaymentsFragment.class);
		Start.waitFor(activity, "cards", () -> Start.withText(cards, "4111 11** **** 1111") != null);
		Start.tap(cards, "5469 38** **** 2417");
		Start.waitFor(activity, "remove button", () -> cards.findViewById(R.id.trash).isShown());
		cards.findViewById(R.id.trash).performClick();
		Start.waitFor(activity, "confirmation", () -> Start.withText(Start.dialog(), "Удалить карту?") != null);
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "card gone at the MW", () -> !Start.mw("getLinksFromBilling").contains("2417"));
	}

	/** With no card (household 1002002): "Мои карты" shows the list with "Добавить карту", no endless spinner. */
	@Test
	public void cardAddOffered() throws Exception {
		activity = Start.signIn("1002002", "2002");
		Start.openTab(activity, R.id.account_hub_item, ProfileContainerFragment.class);
		Start.waitFor(activity, "dashboard", () -> Start.withText(activity.findViewById(R.id.content), "Пополнить") != null);
		Start.tap(activity.findViewById(R.id.content), "Пополнить");
		Start.tap(screen(PaymentFragment.class), "Мои карты");
		View cards = screen(CardsOrAutoPaymentsFragment.class);
		Start.waitFor(activity, "the list with its add row", () -> Start.withText(cards, "Добавить карту") != null);
	}

	/** "Автоплатежи" shows the MW's auto-payment; removed after the confirmation, the MW and the screen have none. */
	@Test
	public void autoPaymentRemoved() throws Exception {
		Start.tap(openPayment(), "Автоплатежи");
		View payments = screen(CardsOrAutoPaymentsFragment.class);
		Start.waitFor(activity, "auto-payment", () -> Start.withText(payments, "Сумма: 300") != null);
		Start.tap(payments, "Сумма: 300");
		Start.waitFor(activity, "remove button", () -> payments.findViewById(R.id.trash).isShown());
		payments.findViewById(R.id.trash).performClick();
		Start.waitFor(activity, "confirmation", () -> Start.withText(Start.dialog(), "Удалить автоплатёж?") != null);
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "none at the MW nor on the screen", () -> Start.mw("getRebillFromBilling").contains("\"result\":null")
				&& Start.withText(payments, "Сумма: 300") == null);
	}

	/**
	 * With no auto-payment (removed at the MW): "Автоплатежи" shows the list with "Новый автоплатёж", no endless spinner, and
	 * the row opens the new auto-payment's form; the MW's auto-payment is put back for the other jobs.
	 */
	@Test
	public void autoPaymentAddOffered() throws Exception {
		View form = openPayment();
		Start.mw("removeRebillInBilling&taskId=8001");
		Start.tap(form, "Автоплатежи");
		View payments = screen(CardsOrAutoPaymentsFragment.class);
		Start.waitFor(activity, "the list with its add row", () -> Start.withText(payments, "Новый автоплатёж") != null);
		Start.tap(payments, "Новый автоплатёж");
		screen(AddAutoPaymentFragment.class);
		Start.mw("addRebillInBilling&cardId=7001&amount=300&interval=2419200&startDate=" + System.currentTimeMillis());
	}

	/** "Подключить" on a package's page: the service cache's listeners hear it as a subscription; the MW's state is put back. */
	@Test
	public void packageSubscribeReported() throws Exception {
		activity = Start.signIn("1001001", "1234");
		Start.mw("addServiceToSubscription&serviceId=12");
		Start.mw("removeServiceFromSubscription&serviceId=12");
		List<String> heard = new ArrayList<>();
		ComponentLocator.getChannelServiceCache().addListener(new ChannelServiceCache.ChannelServiceListener() {
			public void onError(long serviceId, ExceptionWithErrorCode error) { heard.add("error"); }
			public void onSubscribed(ChannelService service, List<ChannelService> all, ServiceSubscriptionResult r) { heard.add("subscribed"); }
			public void onUnsubscribed(ChannelService service, List<ChannelService> all, ServiceSubscriptionResult r) { heard.add("unsubscribed"); }
		});
		SubscriptionsScreenFragment subscriptions = Start.openTab(activity, R.id.subscriptions_hub_item, SubscriptionsScreenFragment.class);
		Start.waitFor(activity, "packages", () -> Start.items(subscriptions.getView()) > 2);
		Start.tap(subscriptions.getView(), "Кино");
		View content = activity.findViewById(R.id.content);
		Start.waitFor(activity, "package page", () -> Start.withText(content, "Подключить") != null);
		Start.tap(content, "Подключить");
		Start.waitFor(activity, "confirmation", () -> Start.withText(Start.dialog(), "Продолжить") != null);
		Start.tap(Start.dialog(), "Продолжить");
		Start.waitFor(activity, "billing's answer", () -> !heard.isEmpty());
		Start.mw("removeServiceFromSubscription&serviceId=12");
		assertEquals(Arrays.asList("subscribed"), heard);
	}

	private View openDashboard() throws Exception {
		activity = Start.signIn("1001001", "1234");
		Start.openTab(activity, R.id.account_hub_item, ProfileContainerFragment.class);
		Start.waitFor(activity, "dashboard", () -> Start.withText(activity.findViewById(R.id.content), "Пополнить") != null);
		return activity.findViewById(R.id.content);
	}

	/** Signs in and taps the dashboard's "Пополнить"; returns the payment screen's view. */
	private View openPayment() throws Exception {
		Start.tap(openDashboard(), "Пополнить");
		return screen(PaymentFragment.class);
	}

	/** Waits for the screen and returns its view. */
	private View screen(Class<? extends Fragment> type) throws Exception {
		Start.waitFor(activity, type.getSimpleName(), () -> Start.find(activity.getSupportFragmentManager(), type) != null
				&& Start.find(activity.getSupportFragmentManager(), type).getView() != null);
		return Start.find(activity.getSupportFragmentManager(), type).getView();
	}
}
