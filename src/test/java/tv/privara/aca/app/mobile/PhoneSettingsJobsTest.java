package tv.privara.aca.app.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowToast;

import app.util.NotificationSettings;

import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.api.network.StbController;
import tv.privara.aca.api.requests.SupportEmailTask;
import tv.privara.aca.app.mobile.ui.costs.CostsTabsFragment;
import tv.privara.aca.app.mobile.ui.followme.connect.ConnectDialogFragment;
import tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment;
import tv.privara.aca.app.mobile.ui.news.NewsSettingsFragment;
import tv.privara.aca.app.mobile.ui.notifications.NotificationSettingsFragment;
import tv.privara.aca.app.mobile.ui.settings.channels.ChannelSettingsFragment;
import tv.privara.aca.app.mobile.ui.settings.content.PinSettingsFragment;
import tv.privara.aca.app.mobile.ui.settings.downloads.DownloadSettingsFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.SettingsController;

/** The phone's settings jobs, each from the started app signed in as 1001001, against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSettingsJobsTest {

	private FragmentActivity activity;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** The settings menu lists the settings the controller offers, follow-me included. */
	@Test
	public void menuListsTheSettings() throws Exception {
		openSettings();
		for (String item : new String[] {"Профиль", "Расходы", "Новости", "Каналы", "Уведомления", "Загрузки", "Смотреть на ТВ",
				"Ограничения", "Лицензия", "Поддержка", "Выход"}) {
			assertTrue(item, Start.withText(content(), item) != null);
		}
	}

	/**
	 * For the suspended household, once its blocked-user dialog is closed, Профиль shows the MW's contract, balance
	 * and billed services; the promised payment is activated at the MW.
	 */
	@Test
	public void profileActivatesPromisedPayment() throws Exception {
		activity = Start.signIn("1002002", "2002");
		Start.waitFor(activity, "blocked-user dialog", () -> Start.withText(Start.dialog(), "Настройки") != null);
		Start.waitFor(activity, "account details settled", PhoneStartJobsTest::accountDetailsSettled);
		Start.first(Start.dialog(), ImageView.class).performClick();
		Start.openTab(activity, R.id.settings_hub_item, SettingsListFragment.class);
		Start.waitFor(activity, "settings menu", () -> Start.withText(content(), "Профиль") != null);
		Start.tap(content(), "Профиль");
		Start.waitFor(activity, "contract, balance and services", () -> Start.withText(content(), "1002002") != null
				&& Start.withText(content(), "-120 ₽") != null && Start.withText(content(), "ТВ-пакеты") != null);
		Start.tap(content(), "Обещанный платёж");
		Start.waitFor(activity, "promised payment dialog", () -> Start.withText(Start.dialog(), "Подключить") != null);
		Start.tap(Start.dialog(), "Подключить");
		Start.waitFor(activity, "promised payment active at the MW", () -> Start.mw("getPromisedPaymentStatus").contains("\"isActive\":true"));
		Start.waitFor(activity, "its confirmation", () -> Start.withText(Start.dialog(), "Обещанный платёж подключён") != null);
	}

	/** Расходы shows a tab per month and the charges of the MW's payments. */
	@Test
	public void costsByMonth() throws Exception {
		CostsTabsFragment costs = open("Расходы", CostsTabsFragment.class);
		Start.waitFor(activity, "charges of a month", () -> Start.items(costs.getView()) > 0
				&& Start.describe(costs.getView(), "").contains("ТВ-пакеты"));
	}

	/** Новости lists the operator's news; a news item opens its text. */
	@Test
	public void newsOpensItsText() throws Exception {
		NewsSettingsFragment news = open("Новости", NewsSettingsFragment.class);
		Start.waitFor(activity, "news list", () -> Start.withText(news.getView(), "Профилактика") != null);
		Start.tap(news.getView(), "Профилактика");
		Start.waitFor(activity, "news text", () -> Start.withText(Start.dialog(), "Ночью возможны короткие перерывы.") != null);
	}

	/** Каналы: the hide toggle of a channel hides it at the MW. */
	@Test
	public void channelHiddenAtMw() throws Exception {
		ChannelSettingsFragment channels = open("Каналы", ChannelSettingsFragment.class);
		Start.waitFor(activity, "channel list", () -> Start.withText(channels.getView(), "Новости 24") != null);
		View row = (View) Start.withText(channels.getView(), "Новости 24").getParent();
		((ViewGroup) row).getChildAt(1).performClick();
		Start.waitFor(activity, "channel 2 hidden at the MW", () -> Start.mw("getChannelList").matches("(?s).*\"id\":2,[^}]*\"isHidden\":1.*"));
	}

	/** Уведомления: a notification kind turned off and a longer banner time are kept. */
	@Test
	public void notificationSettingsKept() throws Exception {
		NotificationSettingsFragment settings = open("Уведомления", NotificationSettingsFragment.class);
		CheckBox news = Start.first(settings.getView().findViewById(R.id.custom_checkbox_preference_1), CheckBox.class);
		boolean before = news.isChecked();
		Start.tap(settings.getView(), "Новости");
		Start.idle();
		assertEquals(!before, news.isChecked());
		assertEquals(!before, new NotificationSettings().isNotificationEnabled(SettingsController.NotificationType.News));
		Start.tap(settings.getView(), "Время показа уведомлений");
		Start.waitFor(activity, "banner times", () -> Start.withText(Start.dialog(), "30 сек") != null);
		Start.tapItem(Start.dialog(), "30 сек");
		Start.waitFor(activity, "30 s shown", () -> Start.withText(settings.getView(), "30 сек") != null);
	}

	/** Загрузки: "Wi-Fi only" is kept. */
	@Test
	public void downloadSettingsKept() throws Exception {
		DownloadSettingsFragment settings = open("Загрузки", DownloadSettingsFragment.class);
		android.widget.Switch wifi = Start.first(settings.getView(), android.widget.Switch.class);
		boolean before = new VodPrefs().isDownloadingWifiOnly();
		wifi.performClick();
		Start.idle();
		assertEquals(!before, new VodPrefs().isDownloadingWifiOnly());
	}

	/**
	 * Ограничения asks for the main member's PIN (the MW's 0000): a wrong one is refused, the right one opens the
	 * parental settings, where a new PIN is set at the MW.
	 */
	@Test
	public void pinGuardsParentalSettings() throws Exception {
		openSettings();
		Start.tap(content(), "Ограничения");
		Start.waitFor(activity, "PIN dialog with the default PIN", () -> Start.withText(Start.dialog(), "Введите PIN-код\nPIN-код по умолчанию: 0000") != null);
		EditText pin = Start.dialog().findViewById(R.id.main_pin);
		pin.setText("1234");
		Start.idle();
		assertEquals("Неверный PIN-код", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.find(activity.getSupportFragmentManager(), PinSettingsFragment.class) == null);
		pin.setText("0000");
		Start.waitFor(activity, "parental settings", () -> Start.find(activity.getSupportFragmentManager(), PinSettingsFragment.class) != null);
		Start.tap(content(), "Сменить PIN-код");
		View dialog = Start.dialog();
		if (!dialog.findViewById(R.id.confirm_pin).isShown()) {
			// the default PIN's first showing is over, so the current PIN is asked before the new one
			((EditText) dialog.findViewById(R.id.main_pin)).setText("0000");
			Start.waitFor(activity, "new PIN dialog", () -> Start.dialog().findViewById(R.id.confirm_pin).isShown());
			dialog = Start.dialog();
		}
		((EditText) dialog.findViewById(R.id.main_pin)).setText("4321");
		((EditText) dialog.findViewById(R.id.confirm_pin)).setText("4321");
		Start.tap(dialog, "OK");
		Start.waitFor(activity, "new PIN at the MW", () -> Start.mw("getMemberList").contains("\"pin\":\"4321\""));
	}

	/** Смотреть на ТВ lists the set-top box that answers on this machine; turning follow-me off is kept. */
	@Test
	public void followMeListsTheBox() throws Exception {
		FollowMeFragment followMe = open("Смотреть на ТВ", FollowMeFragment.class);
		Start.waitFor(activity, "the box", () -> Start.withText(followMe.getView(), "127.0.0.1") != null);
		Start.tap(followMe.getView(), "Смотреть на ТВ");
		Start.waitFor(activity, "follow-me off", () -> !VodPrefs.isFollowMeEnabled()
				&& Start.withText(followMe.getView(), "127.0.0.1") == null);
	}

	/** The box's address typed into the connect dialog (the follow-me list's action row) connects to it and is kept. */
	@Test
	public void followMeConnectsByAddress() throws Exception {
		FollowMeFragment followMe = open("Смотреть на ТВ", FollowMeFragment.class);
		// the list connects to the one box it finds; an answer still pending would close the dialog opened meanwhile
		Start.waitFor(activity, "the box", () -> Start.withText(followMe.getView(), "127.0.0.1") != null
				&& NetworkManager.getInstance().isPinged() && !connecting());
		Fragment list = Start.find(followMe.getChildFragmentManager(), tv.privara.aca.app.mobile.ui.followme.FollowMeFragment.class);
		((ViewGroup) list.getView()).getChildAt(2).performClick();
		Start.waitFor(activity, "connect dialog", () -> Start.find(list.getChildFragmentManager(), ConnectDialogFragment.class) != null
				&& Start.find(list.getChildFragmentManager(), ConnectDialogFragment.class).getView() != null);
		ViewGroup form = (ViewGroup) Start.find(list.getChildFragmentManager(), ConnectDialogFragment.class).getView();
		assertEquals("no progress while idle", View.INVISIBLE, form.getChildAt(2).getVisibility());
		((EditText) form.findViewById(R.id.input)).setText("127.0.0.1");
		Start.waitFor(activity, "connect enabled for a valid address", () -> form.getChildAt(3).isEnabled());
		form.getChildAt(3).performClick();
		Start.waitFor(activity, "connected", () -> Start.find(list.getChildFragmentManager(), ConnectDialogFragment.class) == null
				&& NetworkManager.getInstance().isPinged());
		assertEquals("127.0.0.1", NetworkManager.getInstance().getDefaultAddress());
	}

	/** Поддержка, after its confirmation, sends the report through the MW with no error shown. */
	@Test
	public void supportReportSent() throws Exception {
		openSettings();
		Start.tap(content(), "Поддержка");
		Start.waitFor(activity, "confirmation", () -> Start.withText(Start.dialog(), "Отправить отчёт?") != null);
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "report sent", () -> !SupportEmailTask.isSending() && Start.withText(Start.dialog(), "OK") == null);
	}

	private void openSettings() throws Exception {
		activity = Start.signIn("1001001", "1234");
		Start.openTab(activity, R.id.settings_hub_item, SettingsListFragment.class);
		Start.waitFor(activity, "settings menu", () -> Start.withText(content(), "Выход") != null);
	}

	/** Signs in, opens the settings menu and taps the item; returns its screen. */
	private <T extends Fragment> T open(String item, Class<T> screen) throws Exception {
		openSettings();
		Start.tap(content(), item);
		Start.waitFor(activity, screen.getSimpleName(), () -> Start.find(activity.getSupportFragmentManager(), screen) != null
				&& Start.find(activity.getSupportFragmentManager(), screen).getView() != null);
		return Start.find(activity.getSupportFragmentManager(), screen);
	}

	/** Whether the phone's box connection waits for an answer. */
	private static boolean connecting() {
		try {
			java.lang.reflect.Field pending = StbController.class.getDeclaredField("pendingAddress");
			pending.setAccessible(true);
			return pending.get(NetworkManager.getInstance()) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private View content() {
		return activity.findViewById(R.id.content);
	}
}
