package tv.privara.aca.app.mobile;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.ProgramDescriptionBinding3;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;
import com.facebook.FacebookActivity;
import com.google.android.material.internal.CheckableImageButton;
import com.vk.sdk.VKServiceActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.app.mobile.ui.channels.ChannelsFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment;
import tv.privara.aca.app.mobile.ui.remote_control.KeyView;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.subscription2.SubscriptionsScreenFragment;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.player.aca.content.VideoType;

/** The phone's TV jobs, driven from the started app against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneTvJobsTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/**
	 * A channel's row opens its page; its play button plays the stream the MW names (the elapsed time runs), mute
	 * mutes the player, and a swipe up on the video switches to another channel, which plays in turn.
	 */
	@Test
	public void watchChannelAndSwipe() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDetailsFragment page = openChannel(activity);
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(page.getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		waitPlaying(activity, screen);
		screen.toolbarBinding.muteButton.performClick();
		assertTrue("muted", (boolean) field(field(field(field(field(field(screen.toolbarBinding, "mViewModel"), "presenter"), "playback"), "player"), "player"), "muted"));
		// timeshift: the seek bar touched 10 minutes back (or at the program's start) plays the program on air from there
		// (its PVR link from the MW)
		android.widget.SeekBar bar = Start.first(screen.getRoot(), android.widget.SeekBar.class);
		Start.touch(bar, Math.max(0f, bar.getProgress() - 600_000));
		Start.waitFor(activity, "the program from its recording", () -> ((PlayerPresenter) page.getPresenter().getChild(null))
				.getVideoType() == VideoType.ProgramSO);
		waitPlaying(activity, screen);
		Start.waitFor(activity, "channels to swipe to", () -> ((ViewPager2) screen.channelsPager.getChildAt(0)).getAdapter() != null
				&& ((ViewPager2) screen.channelsPager.getChildAt(0)).getAdapter().getItemCount() > 1 && screen.channelsPager.getHeight() > 0);
		Start.swipe(screen.channelsPager, 0, -screen.channelsPager.getHeight() * 0.8f);
		Start.waitFor(activity, "next channel's page", () -> Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class) != page
				&& Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class).getView() != null
				&& Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class).getPresenter().getData() != null);
		ProgramDetailsFragment next = Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class);
		assertNotEquals("Первый демо", next.getPresenter().getData().channel.getName());
		waitPlaying(activity, DataBindingUtil.getBinding(next.getView()));
	}

	/**
	 * A program on air played back from its recording (timeshift) pauses at play/pause, its time holding, and plays
	 * on at the next tap, its time moving again.
	 */
	@Test
	public void timeshiftPauseAndPlay() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDetailsFragment page = openChannel(activity);
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(page.getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		waitPlaying(activity, screen);
		android.widget.SeekBar bar = Start.first(screen.getRoot(), android.widget.SeekBar.class);
		Start.touch(bar, Math.max(0f, bar.getProgress() - 600_000));
		Start.waitFor(activity, "the program from its recording", () -> ((PlayerPresenter) page.getPresenter().getChild(null))
				.getVideoType() == VideoType.ProgramSO);
		waitPlaying(activity, screen);
		Start.waitFor(activity, "play/pause", () -> screen.toolbarBinding.playPauseButton.isShown());
		screen.toolbarBinding.playPauseButton.performClick();
		Start.held(screen.toolbarBinding.timeView);
		screen.toolbarBinding.playPauseButton.performClick();
		waitPlaying(activity, screen);
	}

	/**
	 * The seek bar taken back a minute (to its start, a program on air for less): the program plays from its
	 * recording; a tap there would land on the thumb, which stays.
	 */
	@Test
	public void timeshiftAMinuteBack() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDetailsFragment page = openChannel(activity);
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(page.getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		waitPlaying(activity, screen);
		android.widget.SeekBar bar = screen.toolbarBinding.progressSeekBar;
		Start.touch(bar, Math.max(0f, bar.getProgress() - 60_000));
		Start.waitFor(activity, "the program from its recording", () -> ((PlayerPresenter) page.getPresenter().getChild(null))
				.getVideoType() == VideoType.ProgramSO);
		waitPlaying(activity, screen);
	}

	/**
	 * The playing channel's share in the player's controls lists the social networks; VK and Facebook each ask the
	 * user to sign in for the post.
	 */
	@Test
	public void shareFromPlayer() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(openChannel(activity).getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		Start.waitFor(activity, "share", () -> screen.toolbarBinding.shareButton.isShown() && screen.toolbarBinding.shareButton.isEnabled());
		for (SocialNetworkManager.SocialNetworkType network : SocialNetworkManager.SocialNetworkType.values()) {
			screen.toolbarBinding.shareButton.performClick();
			ListView networks = Start.popupList(activity);
			for (int i = 0; i < networks.getAdapter().getCount(); i++) {
				if (networks.getAdapter().getItem(i) == network) {
					networks.getAdapter().getView(i, null, networks).performClick();
				}
			}
			String signIn = network == SocialNetworkManager.SocialNetworkType.VKONTAKTE ? VKServiceActivity.class.getName() : FacebookActivity.class.getName();
			Start.waitFor(activity, network + " sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null
					&& signIn.equals(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()));
		}
	}

	/** Facebook in the playing channel's share menu opens Facebook's sign-in, its activity created as the device does. */
	@Test
	public void shareToFacebookOpens() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(openChannel(activity).getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		Start.waitFor(activity, "share", () -> screen.toolbarBinding.shareButton.isShown() && screen.toolbarBinding.shareButton.isEnabled());
		screen.toolbarBinding.shareButton.performClick();
		ListView networks = Start.popupList(activity);
		for (int i = 0; i < networks.getAdapter().getCount(); i++) {
			if (networks.getAdapter().getItem(i) == SocialNetworkManager.SocialNetworkType.FACEBOOK) {
				networks.getAdapter().getView(i, null, networks).performClick();
			}
		}
		Start.waitFor(activity, "Facebook's sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertTrue(Start.started(activity) instanceof FacebookActivity);
	}

	/**
	 * With a channel playing, the player's favourite button, not selected, makes it a favourite at the MW; the
	 * channel list button opens the quick switch, which lists the channels; another channel taken from it opens on the
	 * player.
	 */
	@Test
	public void quickSwitchFromPlayer() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		Start.mw("setChannelProperty&channelId=1&isFavorite=0"); // as channelPackagesAndFavourite finds it, whichever ran first
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(openChannel(activity).getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		View favourite = screen.toolbarBinding.favoriteButton;
		Start.waitFor(activity, "the favourite button, not selected", () -> favourite.isShown() && favourite.isEnabled());
		favourite.performClick();
		Start.waitFor(activity, "favourite at the MW", () -> !favourite.isEnabled()
				&& Start.mw("getChannelList").matches("(?s).*\\{\"id\":1,[^}]*\"isFavorite\":1.*"));
		Start.mw("setChannelProperty&channelId=1&isFavorite=0");
		View channels = screen.toolbarBinding.getRoot().findViewById(R.id.imageButtonLeft);
		Start.waitFor(activity, "channel list button", channels::isShown);
		channels.performClick();
		Start.waitFor(activity, "the quick switch's channels", () -> Start.withText(Start.dialog(), "Новости 24") != null);
		Start.tap(Start.dialog(), "Новости 24");
		Start.waitFor(activity, "Новости 24 on the player", () -> Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class) != null
				&& Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class).getPresenter().getData() != null
				&& "Новости 24".equals(Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class).getPresenter().getData().channel.getName()));
	}

	/**
	 * With a channel playing full screen, the player's continue-on-TV button has the household's set-top box (found
	 * by its answer to the hello) play that channel.
	 */
	@Test
	public void continueOnTvFromPlayer() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(openChannel(activity).getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		View onTv = screen.toolbarBinding.getRoot().findViewById(R.id.imageButtonRight);
		Start.waitFor(activity, "continue-on-TV button", onTv::isShown);
		onTv.performClick();
		Start.waitFor(activity, "the box playing the channel", () -> Start.box.playing() != null
				&& "live".equals(Start.box.playing().get("play").getAsString()) && Start.box.playing().get("id").getAsLong() == 1);
	}

	/**
	 * The reminder toggle of a later program sets the reminder at the MW, and a past program in the channel's
	 * archive plays from its recording (the PVR link the MW gives), 20 minutes on after a seek, and pauses.
	 */
	@Test
	public void archiveAndReminder() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDetailsFragment page = openChannel(activity);
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(page.getView());
		Start.waitFor(activity, "later programs", () -> card(page.getView(), 0) != null);
		card(page.getView(), 0).performClick();
		Start.waitFor(activity, "the later program", () -> page.getPresenter().getData().program.getType() == 2);
		long program = page.getPresenter().getData().program.id;
		Start.waitFor(activity, "reminder toggle", () -> Start.first(screen.channelLogo.appBar, CheckableImageButton.class) != null
				&& screen.channelLogo.appBar.isShown());
		Start.first(screen.channelLogo.appBar, CheckableImageButton.class).performClick();
		Start.waitFor(activity, "reminder at the MW", () -> Start.mw("getProgramListByIds&ids=" + program).contains("\"isFavorite\":1"));
		Start.tap(page.getView(), "Архив");
		Start.waitFor(activity, "archive", () -> card(page.getView(), 1) != null);
		// a program that has ended (at some hours the one on air heads the archive): the last to end, by its start time
		long now = System.currentTimeMillis();
		Matcher times = Pattern.compile("\"startTime\":(\\d+),\"endTime\":(\\d+)").matcher(Start.mw("getProgramList&channelId=1&startTime="
				+ (now - 86_400_000L) + "&endTime=" + now));
		long ended = 0;
		while (times.find()) {
			ended = Long.parseLong(times.group(2)) <= now ? Long.parseLong(times.group(1)) : ended;
		}
		View archive = card(page.getView(), 1);
		while (!(archive.getParent() instanceof ViewPager)) {
			archive = (View) archive.getParent();
		}
		Start.tap(archive, new SimpleDateFormat("HH:mm").format(new Date(ended)));
		waitPlaying(activity, screen);
		// full screen, the seek bar touched 20 minutes on: it plays on from there; play/pause pauses it
		Start.touch(screen.toolbarBinding.progressSeekBar, screen.toolbarBinding.progressSeekBar.getProgress() + 1_200_000f);
		Start.waitFor(activity, "20 minutes on", () -> screen.toolbarBinding.timeView.getText().toString().matches("(19|20|21):\\d\\d"));
		waitPlaying(activity, screen);
		Start.waitFor(activity, "play/pause", () -> screen.toolbarBinding.playPauseButton.isShown());
		screen.toolbarBinding.playPauseButton.performClick();
		Start.held(screen.toolbarBinding.timeView);
	}

	/**
	 * From a package's page a channel opens the channel's page with the packages that hold it; its favourite toggle
	 * marks the channel at the MW, and a package card there opens that package's page.
	 */
	@Test
	public void channelPackagesAndFavourite() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		Fragment subscriptions = Start.openTab(activity, R.id.subscriptions_hub_item, SubscriptionsScreenFragment.class);
		Start.waitFor(activity, "packages", () -> Start.withText(subscriptions.getView(), "Базовый") != null);
		cardOf(subscriptions.getView(), "Базовый").performClick();
		View content = activity.findViewById(R.id.content);
		Start.waitFor(activity, "the package's channels", () -> Start.withText(content, "Первый демо") != null);
		cardOf(content, "Первый демо").performClick();
		Start.waitFor(activity, "the channel's page", () -> Start.find(activity.getSupportFragmentManager(), ChannelSubscriptionFragment.class) != null
				&& Start.withText(content, "Базовый") != null);
		View page = Start.find(activity.getSupportFragmentManager(), ChannelSubscriptionFragment.class).getView();
		Start.first(page.findViewById(R.id.channel_subscription_info), CheckableImageView.class).performClick();
		Start.waitFor(activity, "favourite at the MW", () -> Start.mw("getChannelList").matches("(?s).*\\{\"id\":1,[^}]*\"isFavorite\":1.*"));
		cardOf(page, "Базовый").performClick();
		Start.waitFor(activity, "the package's page", () -> Start.find(activity.getSupportFragmentManager(), ChannelSubscriptionFragment.class) == null
				&& Start.withText(content, "Пакет подключён") != null);
	}

	/**
	 * Settings → "Смотреть на ТВ" finds the household's set-top box by its answer to the UDP hello and links
	 * to it (ping); "Пульт" opens the remote control, whose keys reach the box.
	 */
	@Test
	public void followMeAndRemote() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		Fragment settings = Start.openTab(activity, R.id.settings_hub_item, SettingsListFragment.class);
		Start.tap(settings.getView(), "Смотреть на ТВ");
		View content = activity.findViewById(R.id.content);
		Start.waitFor(activity, "the box found and linked", () -> Start.withText(content, "127.0.0.1") != null
				&& NetworkManager.getInstance().isPinged() && "127.0.0.1".equals(NetworkManager.getInstance().getAddress()));
		Start.tap(content, "Пульт");
		Activity remote = Start.started(activity);
		View one = Start.first(remote.findViewById(R.id.pager), KeyView.class);
		Start.press(one, 200);
		Start.waitFor(remote, "key 1 at the box", () -> Start.box.keys().toString().contains("1"));
	}

	/** A field of the object, of its class or a superclass. */
	static Object field(Object of, String name) throws Exception {
		for (Class<?> type = of.getClass(); ; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(of);
			} catch (NoSuchFieldException notHere) {
				if (type.getSuperclass() == null) {
					throw notHere;
				}
			}
		}
	}

	/** The card of the row that shows the text (the card around it, or the row's card beside it). */
	static CardView cardOf(View root, String text) {
		View view = Start.withText(root, text);
		while (Start.first(view, CardView.class) == null) {
			view = (View) view.getParent();
		}
		return Start.first(view, CardView.class);
	}

	/**
	 * The first program card on the channel page's programs tab (0, later programs) or archive tab (1) once that page
	 * shows; whatever header the hour gives the list ("Далее на канале", or a day's).
	 */
	static View card(View root, int tab) {
		ViewPager pager = root.findViewById(R.id.view_pager);
		for (int i = 0; pager != null && pager.getCurrentItem() == tab && i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == tab * pager.getWidth()) {
				return Start.first(pager.getChildAt(i), CardView.class);
			}
		}
		return null;
	}

	/** The TV tab's first channel row opens that channel's page. */
	static ProgramDetailsFragment openChannel(FragmentActivity activity) throws Exception {
		CategoryListFragment categories = Start.openTab(activity, R.id.tv_hub_item, CategoryListFragment.class);
		Start.waitFor(activity, "channels", () -> Start.find(categories.getChildFragmentManager(), ChannelsFragment.class) != null
				&& Start.items(Start.find(categories.getChildFragmentManager(), ChannelsFragment.class).getView()) > 0);
		View rows = Start.find(categories.getChildFragmentManager(), ChannelsFragment.class).getView();
		Start.list(rows).getChildAt(0).performClick();
		Start.waitFor(activity, "channel page", () -> Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class) != null
				&& Start.withText(activity.getWindow().getDecorView(), "Первый демо") != null);
		return Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class);
	}

	/** Waits for the player's elapsed time to show and then to move on, as it does while a stream plays. */
	static void waitPlaying(FragmentActivity activity, ProgramDescriptionBinding3 screen) throws Exception {
		Start.waitFor(activity, "elapsed time", () -> !"00:00".contentEquals(screen.toolbarBinding.timeView.getText()));
		String first = screen.toolbarBinding.timeView.getText().toString();
		Start.waitFor(activity, "time running on from " + first, () -> !first.contentEquals(screen.toolbarBinding.timeView.getText()));
	}
}
