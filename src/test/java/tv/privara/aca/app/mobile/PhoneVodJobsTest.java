package tv.privara.aca.app.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.databinding.PlayerControlsBinding;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.myprofile.ProfileContainerFragment;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragment;
import tv.privara.aca.app.mobile.ui.search.SearchFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelDetailsContainerFragment;
import tv.privara.aca.app.mobile.ui.subscription2.SubscriptionsScreenFragment;
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment;
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListFragment;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;
import tv.privara.aca.player.aca.download.StreamDownloadingService;

/** The phone's VOD, download, subscription and search jobs, from the started app signed in as 1001001. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneVodJobsTest {

	private FragmentActivity activity;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/**
	 * A title of the showcase opens its details from the MW; "Трейлер" plays the trailer ("Смотреть" then) on the
	 * player after its pre-roll (the trailer's link comes from the title's provider: the rental service, sign vod).
	 */
	@Test
	public void titleDetailsPlayTrailer() throws Exception {
		View details = openTitle("Весёлый день");
		Start.waitFor(activity, "the title's info", () -> Start.withText(details, "И. Иванов") != null
				&& Start.withText(details, "Комедия об одном дне.") != null);
		Start.tap(details, "Трейлер");
		Start.waitFor(activity, "trailer playing", () -> Start.withText(details, "Смотреть") != null);
		View controls = details.findViewById(R.id.playerControls);
		Start.waitFor(activity, "the trailer's pre-roll on the player", () -> Start.withText(controls, "00:10") != null);
		Start.waitFor(activity, "the trailer playing after it", () -> Start.withText(controls, "01:30") != null
				&& Start.withText(controls, "00:00") == null);
	}

	/**
	 * A series' seasons list the MW's episodes; the episode tapped plays and lands in the MW's history, which the
	 * account tab shows as the series with the episode's season and number.
	 */
	@Test
	public void seriesEpisodeWatched() throws Exception {
		RuntimeEnvironment.setQualifiers("w360dp-h800dp"); // room for the episodes under the player
		View details = openTitle("Соседи");
		Start.waitFor(activity, "first episode and tabs", () -> Start.withText(details, "Новоселье") != null
				&& Start.withText(details, "Серии") != null);
		Start.tap(details, "Серии");
		View episodes = Start.first(details, ViewPager.class);
		Start.waitFor(activity, "seasons", () -> Start.withText(episodes, "Сезон 2") != null);
		Start.tap(episodes, "Сезон 1");
		Start.waitFor(activity, "the season's episodes", () -> Start.withText(episodes, "2. Ремонт") != null);
		Start.tap(episodes, "2. Ремонт");
		View controls = details.findViewById(R.id.playerControls);
		Start.waitFor(activity, "the episode playing after the ad", () -> Start.withText(controls, "25:00") != null
				&& Start.withText(controls, "00:00") == null);
		activity.onBackPressed();
		Start.waitFor(activity, "the episode in the MW's history", () -> Start.mw("getHistoryWatchList").contains("\"episodeId\":5032"));
		Start.openTab(activity, R.id.account_hub_item, ProfileContainerFragment.class);
		Start.waitFor(activity, "the episode in the account's history", () -> Start.describe(activity.findViewById(
				R.id.profile_history_section), "").matches("(?s).*\"Соседи\".*Сезон 1, ?серия 2.*"));
	}

	/**
	 * On Wi-Fi with room on the phone, an episode's download button downloads it through the download service;
	 * the account tab's "Загрузки" lists it, and tapped there its details play it; with the network gone, so does a new start.
	 */
	@Test
	public void episodeDownloaded() throws Exception {
		RuntimeEnvironment.setQualifiers("w360dp-h800dp");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowStatFs.registerStats(app.getFilesDir(), 262144, 262144, 262144);
		View details = openTitle("Соседи");
		Start.waitFor(activity, "tabs", () -> Start.withText(details, "Серии") != null);
		Start.tap(details, "Серии");
		View episodes = Start.first(details, ViewPager.class);
		Start.waitFor(activity, "seasons", () -> Start.withText(episodes, "Сезон 2") != null);
		Start.tap(episodes, "Сезон 1");
		Start.waitFor(activity, "the season's episodes", () -> Start.withText(episodes, "1. Новоселье") != null);
		View row = Start.withText(episodes, "1. Новоселье");
		while (Start.first(row, DownloadViewControlButton.class) == null) {
			row = (View) row.getParent();
		}
		DownloadViewControlButton download = Start.first(row, DownloadViewControlButton.class);
		download.performClick();
		Start.waitFor(activity, "the download service asked for", () -> shadowOf(app).peekNextStartedService() != null);
		Robolectric.buildService(StreamDownloadingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Start.waitFor(activity, "downloaded", () -> download.getState().getType() == DownloadViewControlButton.State.Type.COMPLETED);
		Start.openTab(activity, R.id.account_hub_item, ProfileContainerFragment.class);
		Start.waitFor(activity, "downloads section", () -> Start.withText(activity.findViewById(R.id.profile_download_fragment), "Все") != null);
		Start.tap(activity.findViewById(R.id.profile_download_fragment), "Все");
		playDownloaded();
		// back from its details (a first press may leave the player's full screen), Загрузки lists it again
		Start.waitFor(activity, "details left", () -> {
			if (Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class) != null) {
				activity.onBackPressed();
			}
			return Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class) == null;
		});
		Start.waitFor(activity, "the episode in Загрузки again", () -> {
			DownloadFragment downloads = Start.find(activity.getSupportFragmentManager(), DownloadFragment.class);
			return downloads != null && downloads.getView() != null && Start.withText(downloads.getView(), "Сезон 1, серия 1") != null;
		});
		// the network gone, a new start of the app says so and opens Загрузки, where the episode plays from its local copy
		Start.endProcess();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity = (FragmentActivity) Start.launch("phone");
		Start.waitFor(activity, "the offline start", () -> Start.withText(Start.dialog(), "Нет подключения к интернету") != null);
		Start.tap(Start.dialog(), "OK");
		playDownloaded();
	}

	/** Taps the downloaded episode in Загрузки and plays it in its details. */
	private void playDownloaded() throws Exception {
		Start.waitFor(activity, "the episode in Загрузки", () -> Start.find(activity.getSupportFragmentManager(), DownloadFragment.class) != null
				&& Start.withText(Start.find(activity.getSupportFragmentManager(), DownloadFragment.class).getView(), "Сезон 1, серия 1") != null);
		View row = Start.withText(Start.find(activity.getSupportFragmentManager(), DownloadFragment.class).getView(), "Сезон 1, серия 1");
		while (Start.first(row, CardView.class) == null) {
			row = (View) row.getParent();
		}
		Start.first(row, CardView.class).performClick();
		Start.waitFor(activity, "details", () -> Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class) != null);
		View details = Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class).getView();
		View poster = details.findViewById(R.id.vod_details_player_layout_content);
		Start.waitFor(activity, "play button", () -> Start.first(poster, ImageButton.class) != null);
		Start.first(poster, ImageButton.class).performClick();
		View controls = details.findViewById(R.id.playerControls);
		Start.waitFor(activity, "the episode playing", () -> Start.withText(controls, "25:00") != null && Start.withText(controls, "00:00") == null);
	}

	/** A showcase section's title opens its catalogue; a genre narrows it to the MW's titles of that genre. */
	@Test
	public void catalogueFilteredByGenre() throws Exception {
		activity = Start.signIn("1001001", "1234");
		VodServicesListFragment showcase = Start.openTab(activity, R.id.video_hub_item, VodServicesListFragment.class);
		Start.waitFor(activity, "sections", () -> Start.withText(showcase.getView(), "Напрокат") != null);
		Start.tap(showcase.getView(), "Напрокат");
		// the films for rent (not the series; the MW's own rental service's films are the adult section's)
		Start.waitFor(activity, "catalogue of the rentals", () -> catalogue() != null && Start.items(catalogue()) == 1);
		Spinner genres = catalogue().findViewById(R.id.dropdown);
		genres.setSelection(2);
		Start.waitFor(activity, "the dramas", () -> Start.items(catalogue()) == 1 && Start.withText(catalogue(), "Долгая дорога") != null);
	}

	/**
	 * What "Напрокат" lists the phone can rent and play: Долгая дорога (its provider the MW's cinema service, sign
	 * ct) opens from it; "Отмена" in its price dialog leaves the poster and its buy button, "Со счёта" rents it at the MW
	 * (unless providerSubscribed subscribed the cinema), and it plays after its pre-roll.
	 */
	@Test
	public void rentableTitlePlays() throws Exception {
		activity = Start.signIn("1001001", "1234");
		VodServicesListFragment showcase = Start.openTab(activity, R.id.video_hub_item, VodServicesListFragment.class);
		Start.waitFor(activity, "sections", () -> Start.withText(showcase.getView(), "Напрокат") != null);
		Start.tap(showcase.getView(), "Напрокат");
		Start.waitFor(activity, "the rentals", () -> catalogue() != null && Start.withText(catalogue(), "Долгая дорога") != null);
		View row = Start.withText(catalogue(), "Долгая дорога");
		while (Start.first(row, CardView.class) == null) {
			row = (View) row.getParent();
		}
		Start.first(row, CardView.class).performClick();
		Start.waitFor(activity, "details", () -> Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class) != null);
		View details = Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class).getView();
		View poster = details.findViewById(R.id.vod_details_player_layout_content);
		Start.waitFor(activity, "buy button", () -> Start.first(poster, ImageButton.class) != null);
		Start.first(poster, ImageButton.class).performClick();
		View controls = details.findViewById(R.id.playerControls);
		Start.waitFor(activity, "rent prices, or the film playing", () -> Start.withText(Start.dialog(), "SD, 48 часа — 149 ₽") != null
				|| Start.withText(controls, "1:50:00") != null);
		if (Start.withText(Start.dialog(), "SD, 48 часа — 149 ₽") != null) {
			Start.tap(Start.dialog(), "Отмена");
			Start.waitFor(activity, "the poster's buy button", () -> Start.first(poster, ImageButton.class) != null);
			Start.first(poster, ImageButton.class).performClick();
			Start.waitFor(activity, "rent prices", () -> Start.withText(Start.dialog(), "SD, 48 часа — 149 ₽") != null);
			Start.tap(Start.dialog(), "OK");
			Start.waitFor(activity, "payment methods", () -> Start.withText(Start.dialog(), "Со счёта") != null);
			Start.tapItem(Start.dialog(), "Со счёта");
			Start.tap(Start.dialog(), "OK");
		}
		Start.waitFor(activity, "the film playing after the ad", () -> Start.withText(controls, "1:50:00") != null
				&& Start.withText(controls, "00:00") == null);
	}

	/**
	 * The title's buy button offers the MW's price; "Картой" lists the MW's saved cards, and the one chosen pays (billing
	 * refuses it here); paid from the account, the MW orders it and it plays (its provider the MW's rental service, sign
	 * vod); the phone turned, full screen, play/pause pauses it; on Wi-Fi with room on the phone, the player's
	 * download button (follow-me off in Settings, or continue-on-TV takes its place) downloads it.
	 */
	@Test
	public void rentFromAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowStatFs.registerStats(app.getFilesDir(), 262144, 262144, 262144);
		// follow-me off in Settings (the player's continue-on-TV button takes the download button's place); the phone's
		// accelerometer, to turn it by
		activity = Start.signIn("1001001", "1234");
		Start.tap(Start.openTab(activity, R.id.settings_hub_item, SettingsListFragment.class).getView(), "Смотреть на ТВ");
		Start.waitFor(activity, "follow-me switch", () -> Start.first(content(), Switch.class) != null);
		Start.first(content(), Switch.class).performClick();
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(activity.getSystemService(SensorManager.class)).addSensor(accelerometer);
		View details = openTitle("Весёлый день");
		View poster = details.findViewById(R.id.vod_details_player_layout_content);
		Start.waitFor(activity, "buy button", () -> Start.first(poster, ImageButton.class) != null);
		Start.first(poster, ImageButton.class).performClick();
		Start.waitFor(activity, "rent prices", () -> Start.withText(Start.dialog(), "HD, 48 часа — 99 ₽") != null);
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "payment methods", () -> Start.withText(Start.dialog(), "Со счёта") != null);
		Start.tapItem(Start.dialog(), "Картой");
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "the saved cards", () -> Start.withText(Start.dialog(), "5469 38** **** 2417") != null);
		Start.tap(Start.dialog(), "5469 38** **** 2417");
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "billing's answer to the card's payment", () -> Start.withText(Start.dialog(), "Код ошибки 1. Повторите попытку позже") != null);
		Start.tap(Start.dialog(), "OK");
		Start.first(poster, ImageButton.class).performClick();
		Start.waitFor(activity, "rent prices again", () -> Start.withText(Start.dialog(), "HD, 48 часа — 99 ₽") != null);
		Start.tap(Start.dialog(), "OK");
		Start.waitFor(activity, "payment methods again", () -> Start.withText(Start.dialog(), "Со счёта") != null);
		Start.tapItem(Start.dialog(), "Со счёта");
		Start.tap(Start.dialog(), "OK");
		View controls = details.findViewById(R.id.playerControls);
		Start.waitFor(activity, "rented at the MW, the film playing after the ad", () -> Start.mw("getOrderedVodList").contains("\"id\":501")
				&& Start.withText(controls, "1:30:00") != null && Start.withText(controls, "00:00") == null);
		// the phone turned, the player goes full screen: play/pause pauses the film, download downloads it
		shadowOf(activity.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {9.8f, 0, 0}).build());
		PlayerControlsBinding player = DataBindingUtil.getBinding(details.findViewById(R.id.playerLayout));
		Start.waitFor(activity, "play/pause and download", () -> player.playPauseButton.isShown() && player.downloadButton.isShown());
		player.playPauseButton.performClick();
		Start.held(player.timeView);
		DownloadViewControlButton download = player.downloadButton;
		download.performClick();
		Start.waitFor(activity, "the download service asked for", () -> shadowOf(app).peekNextStartedService() != null);
		Robolectric.buildService(StreamDownloadingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// the film's 540 segments take a while: waited on while the download goes on
		for (long done = 0; download.getState().getType() != DownloadViewControlButton.State.Type.COMPLETED; done = download.getState().getProgress()) {
			long before = done;
			Start.waitFor(activity, "download going on", () -> download.getState().getProgress() > before
					|| download.getState().getType() == DownloadViewControlButton.State.Type.COMPLETED);
		}
	}

	/**
	 * Подписки lists the TV packages; a package's page subscribes it at the MW after the confirmation (the
	 * household had it once and switched it off: on again, it stays on).
	 */
	@Test
	public void packageSubscribed() throws Exception {
		activity = Start.signIn("1001001", "1234");
		Start.mw("addServiceToSubscription&serviceId=12");
		Start.mw("removeServiceFromSubscription&serviceId=12");
		SubscriptionsScreenFragment subscriptions = Start.openTab(activity, R.id.subscriptions_hub_item, SubscriptionsScreenFragment.class);
		Start.waitFor(activity, "packages", () -> Start.items(subscriptions.getView()) > 2);
		Start.tap(subscriptions.getView(), "Кино");
		Start.waitFor(activity, "package page", () -> Start.find(activity.getSupportFragmentManager(), ChannelDetailsContainerFragment.class) != null
				&& Start.withText(content(), "Подключить") != null);
		Start.tap(content(), "Подключить");
		Start.waitFor(activity, "confirmation", () -> Start.withText(Start.dialog(), "Продолжить") != null);
		Start.tap(Start.dialog(), "Продолжить");
		Start.waitFor(activity, "billing's answer", () -> Start.withText(Start.dialog(), "Успешно") != null);
		Start.waitFor(activity, "package on", () -> Start.withText(content(), "Отключить") != null);
		assertTrue(Start.mw("getServiceListFromBilling").contains("\"serviceName\":\"Кино\""));
	}

	/** The "Видео" tab lists the providers; a provider's page subscribes it at the MW. */
	@Test
	public void providerSubscribed() throws Exception {
		activity = Start.signIn("1001001", "1234");
		SubscriptionsScreenFragment subscriptions = Start.openTab(activity, R.id.subscriptions_hub_item, SubscriptionsScreenFragment.class);
		Start.waitFor(activity, "tabs", () -> Start.withText(subscriptions.getView(), "Видео") != null);
		Start.tap(subscriptions.getView(), "Видео");
		Start.waitFor(activity, "providers", () -> Start.withText(subscriptions.getView(), "Кинотеатр CT") != null);
		Start.tap(subscriptions.getView(), "Кинотеатр CT");
		Start.waitFor(activity, "provider page", () -> Start.find(activity.getSupportFragmentManager(), VodSubscriptionFragment.class) != null
				&& Start.withText(content(), "Подключить") != null);
		Start.tap(content(), "Подключить");
		Start.waitFor(activity, "confirmation", () -> Start.withText(Start.dialog(), "Продолжить") != null);
		Start.tap(Start.dialog(), "Продолжить");
		Start.waitFor(activity, "subscribed", () -> Start.withText(Start.dialog(), "Подписка «Кинотеатр CT» подключена") != null);
		assertTrue(Start.mw("getServiceListFromBilling").contains("\"serviceName\":\"Кинотеатр CT\""));
	}

	/** The toolbar's search finds the MW's channels and programs for what is typed. */
	@Test
	public void searchFindsChannelsAndPrograms() throws Exception {
		activity = Start.signIn("1001001", "1234");
		VodServicesListFragment showcase = Start.openTab(activity, R.id.video_hub_item, VodServicesListFragment.class);
		sectionsIn(activity, showcase);
		activity.findViewById(R.id.search_btn_id).performClick();
		Start.waitFor(activity, "search", () -> Start.find(activity.getSupportFragmentManager(), SearchFragment.class) != null);
		activity.findViewById(R.id.search_button).performClick();
		((EditText) activity.findViewById(R.id.search_src_text)).setText("Новости");
		Start.waitFor(activity, "results", () -> Start.withText(content(), "Новости 24") != null
				&& Start.withText(content(), "Вечерние новости") != null);
	}

	/** Waits for the showcase's sections: it may be left only then, as its onDestroyView reads their adapter. */
	static void sectionsIn(FragmentActivity activity, VodServicesListFragment showcase) throws Exception {
		Start.waitFor(activity, "sections", () -> ((RecyclerView) showcase.getView().findViewById(R.id.sections)).getAdapter() != null);
	}

	/** Signs in, opens the Video tab and the title from its slider; returns the details screen's view. */
	private View openTitle(String name) throws Exception {
		activity = activity != null ? activity : Start.signIn("1001001", "1234");
		return openTitle(activity, name);
	}

	/** Видео, then the title's page in the slider: its details' view. */
	static View openTitle(FragmentActivity activity, String name) throws Exception {
		VodServicesListFragment showcase = Start.openTab(activity, R.id.video_hub_item, VodServicesListFragment.class);
		Start.waitFor(activity, "slider", () -> Start.withText(showcase.getView(), name) != null);
		sectionsIn(activity, showcase);
		// a tap on a page the slider drops as it refills is lost (seen on a loaded machine): tap again until the details open
		int[] polls = {0};
		Start.waitFor(activity, "details", () -> {
			if (Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class) == null && polls[0]++ % 40 == 0
					&& Start.withText(showcase.getView(), name) != null) {
				Start.tap(showcase.getView(), name);
				Start.idle();
			}
			return Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class) != null;
		});
		return Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class).getView();
	}

	private View catalogue() {
		VodServiceCategoriesDropDownFragment catalogue = Start.find(activity.getSupportFragmentManager(), VodServiceCategoriesDropDownFragment.class);
		return catalogue != null ? catalogue.getView() : null;
	}

	private View content() {
		return activity.findViewById(R.id.content);
	}
}
