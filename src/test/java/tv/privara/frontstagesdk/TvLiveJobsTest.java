package tv.privara.frontstagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dramevan.NBNTV.Start;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.near.NearScreen;
import tv.privara.frontstagesdk.player.JustPlayer;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.channel.management.ChannelCategoriesScreen;
import tv.privara.frontstagesdk.channel.management.ChannelsListScreen;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.program.methods.ProgramArchiveMethod;
import tv.privara.frontstagesdk.program.methods.ProgramMethodsScreen;
import tv.privara.frontstagesdk.radio.RadioChannelsScreen;
import tv.privara.frontstagesdk.screens.ProgramListScreen;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.ui.ChannelLoadingView;
import tv.privara.frontstagesdk.watching.ui.PlaybackChannelScreen;
import tv.privara.frontstagesdk.widget.programlist.ProgramList;

/**
 * The TV UI's live TV and EPG jobs and channel management, each from the started app after the
 * household's login, with keys as a remote gives them, against the MW stand-in. A frame that throws fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvLiveJobsTest {

	private AndroidApplication app;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@Before
	public void logIn() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		app = (AndroidApplication) Start.launch("tv");
		Start.tvLoginScreen(app);
		Start.tvLogIn(app);
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	private GLListener listener() {
		return (GLListener) app.getApplicationListener();
	}

	private String shown() throws Exception {
		return TvAccessJobsTest.shown(app);
	}

	/** What the MW stand-in answers to an action, asked in the app's session. */
	static Object mw(String action) throws Exception {
		return new JSONObject(Start.mw(action)).get("result");
	}

	/** The MW stand-in's channel of that id, as its channel list gives it. */
	static JSONObject mwChannel(long id) throws Exception {
		JSONArray channels = (JSONArray) mw("getChannelList");
		for (int i = 0; i < channels.length(); i++) {
			if (channels.getJSONObject(i).getLong("id") == id) {
				return channels.getJSONObject(i);
			}
		}
		throw new AssertionError("no channel " + id);
	}

	/** The video layer is up with the channel of that id and name, and the player plays its stream from the MW. */
	private void assertPlaysChannel(long id, String name) throws Exception {
		String stream = mwChannel(id).getString("playlist") + " playing";
		assertTrue(player(), Start.framesUntil(app, 300, () -> stream.equals(player())));
		assertEquals(0, listener().getCurrentLayer());
		assertEquals(id, listener().getCurrentContent().getChannelId());
		assertEquals(name, listener().getCurrentContent().getChannel().name);
	}

	/** What the player was given to play, and whether it plays it (its frames rendered). */
	private String player() {
		PlayerHandler handler = listener().getWatchingController().getPlayer();
		try {
			java.lang.reflect.Field player = PlayerHandler.class.getDeclaredField("player");
			player.setAccessible(true);
			return ((JustPlayer) player.get(handler)).getUrl() + (handler.isPlaybackPlaying() ? " playing" : " stopped");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * After the login the video behind the hub plays the first channel, at the stream URL the MW's channel list
	 * gives; CHANNEL_UP zaps to the next channel, which plays the same way; the unsubscribed one offers its subscription
	 * and leaves the player on the channel before.
	 */
	@Test
	public void watchAndZap() throws Exception {
		Start.key(app, KeyEvent.KEYCODE_MENU); // the hub gives way to the video
		assertTrue(Start.framesUntil(app, 300, () -> player().endsWith(" playing")));
		assertEquals(mwChannel(1).getString("playlist") + " playing", player());
		assertTrue(shown(), listener().getCurrentLayer() == 0);

		Start.key(app, KeyEvent.KEYCODE_CHANNEL_UP);
		assertTrue(shown(), Start.framesUntil(app, 300, () -> listener().getCurrentContent().getChannelId() == 2
				&& player().endsWith(" playing")));
		assertEquals(mwChannel(2).getString("playlist") + " playing", player());

		Start.key(app, KeyEvent.KEYCODE_CHANNEL_UP);
		com.badlogic.gdx.scenes.scene2d.Group root = Start.stage(app).getRoot();
		assertTrue(shown(), Start.framesUntil(app, 120, () -> Start.describe(root, "").contains("Кинозал")
				&& Start.describe(root, "").contains("НЕ ПОДКЛЮЧЕНО")));
		assertEquals(mwChannel(2).getString("playlist") + " playing", player());
	}

	/** Frames until the channel's overlay has faded (its one-second hold and fade run on the frames' clock). */
	private void overlayFades() throws Exception {
		ChannelLoadingView overlay = Start.find(Start.stage(app).getRoot(), ChannelLoadingView.class);
		assertTrue(shown(), Start.framesUntil(app, 300, () -> !overlay.isActorVisible()));
	}

	/** MENU: the hub gives way to the video, which plays. */
	private void watch() throws Exception {
		Start.key(app, KeyEvent.KEYCODE_MENU);
		assertTrue(shown(), Start.framesUntil(app, 300, () -> player().endsWith(" playing")));
		overlayFades();
	}

	/**
	 * The program screen's actions offer the playing channel's sound tracks, which the MW lists; a pick plays the
	 * other one.
	 */
	@Test
	public void audioTrack() throws Exception {
		watch();
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		// the actions: watch from the start (SO), the player, the sound tracks
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		com.badlogic.gdx.scenes.scene2d.Group root = Start.stage(app).getRoot();
		assertTrue(shown(), Start.framesUntil(app, 300, () -> Start.describe(root, "").matches("(?s).*\"РУССКИЙ\".*\"ENGLISH\".*")));
		assertEquals("ru", listener().getWatchingController().getPlayer().getSelectedOrDefaultAudioCodeISO3());
		TvAccountJobsTest.keys(app, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), Start.framesUntil(app, 600,
				() -> "en".equals(listener().getWatchingController().getPlayer().getSelectedOrDefaultAudioCodeISO3())));
	}

	/**
	 * OK held on the video opens TV now's page of the playing channel with the program the MW has on air, which
	 * stays when OK is let go; a coming program's poster moved to shows its program, and OK opens that program's screen
	 * (a past one's would play it from the archive).
	 */
	@Test
	public void tvNow() throws Exception {
		watch();
		Start.longKey(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 120);
		assertTrue(shown(), listener().getCurrentScreen() instanceof NearScreen && listener().getCurrentLayer() != 0);
		String now = listener().getCurrentContent().getProgram().name;
		assertTrue(now + "\n" + shown(), shown().contains(now.toUpperCase()));

		tv.privara.frontstagesdk.near.ChannelView page = Start.find(Start.stage(app).getRoot(), tv.privara.frontstagesdk.near.ChannelView.class);
		tv.privara.frontstagesdk.widget.list.HorizontalList posters = (tv.privara.frontstagesdk.widget.list.HorizontalList) page.getActors().get(2);
		// the page's first key moves one poster: RIGHT to the coming one after the one on air
		int from = posters.getActiveIndex();
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 120);
		assertEquals(shown(), from + 1, posters.getActiveIndex());
		String poster = ((tv.privara.frontstagesdk.model.ProgramModel) posters.getAdapter().getItem(posters.getActiveIndex())).getName();
		assertTrue(poster + "\n" + shown(), !poster.equals(now) && Start.describe(page, "").contains(poster.toUpperCase()));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), listener().getCurrentScreen() instanceof ProgramMethodsScreen && shown().contains(poster.toUpperCase()));
	}

	/** PLAY_PAUSE on the video opens the playback OSD with the program on air and pauses; PLAY_PAUSE again plays on. */
	@Test
	public void playbackOsd() throws Exception {
		watch();
		Start.key(app, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		Start.runGl(app, 300);
		assertTrue(shown(), listener().getCurrentScreen() instanceof PlaybackChannelScreen);
		assertTrue(shown(), shown().contains(listener().getCurrentContent().getProgram().name.toUpperCase()));
		assertTrue(player(), player().endsWith(" stopped") && listener().getWatchingController().getPlayer().isPlaybackPaused());
		Start.key(app, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(shown(), Start.framesUntil(app, 300, () -> player().endsWith(" playing")));
	}

	/**
	 * Without the recording service, PLAY_PAUSE on the video offers its subscription; BACK out of it without subscribing
	 * and PLAY_PAUSE offers it again.
	 */
	@Test
	public void playbackOffersRecordingSubscriptionAgain() throws Exception {
		watch();
		Start.mw("removeServiceFromSubscription&serviceId=21"); // the household's ALLPVR, off at once
		try {
			assertTrue(Start.framesUntil(app, 300, () -> !ChannelServicesCache.getInstance().isAllPvrSubscribed()));
			Start.key(app, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			Start.runGl(app, 300);
			assertTrue(shown(), listener().getCurrentScreen() instanceof ChannelSubscriptionScreen);
			Start.key(app, KeyEvent.KEYCODE_BACK);
			Start.runGl(app, 120);
			assertTrue(shown(), listener().getCurrentScreen() instanceof PlaybackChannelScreen);
			Start.key(app, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			Start.runGl(app, 120);
			assertTrue(shown(), listener().getCurrentScreen() instanceof ChannelSubscriptionScreen);
		} finally {
			Start.mw("addServiceToSubscription&serviceId=21");
		}
	}

	/** OK on the video opens the program's screen; its picture format tab sets the video's scaling: UP to fit, OK; DOWN to fill, OK. */
	@Test
	public void videoScaling() throws Exception {
		watch();
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), listener().getCurrentScreen() instanceof ProgramMethodsScreen && shown().contains("ФОРМАТ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 200);
		assertTrue(shown(), shown().contains("ВПИСАТЬ") && shown().contains("ЗАПОЛНИТЬ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(VideoScalingMode.ASPECT_FIT, listener().getWatchingController().getPlayer().getVideoScalingMode());
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.key(app, KeyEvent.KEYCODE_BACK);
		Start.runGl(app, 300);
		assertEquals(VideoScalingMode.ASPECT_FILL, listener().getWatchingController().getPlayer().getVideoScalingMode());
	}

	/** A digit on the video, then the pause a user leaves, switches to the channel of that number. */
	@Test
	public void quickChannelNumber() throws Exception {
		Start.key(app, KeyEvent.KEYCODE_MENU); // the hub gives way to the video
		assertEquals(0, listener().getCurrentLayer());
		Start.key(app, KeyEvent.KEYCODE_2);
		assertTrue(TvAccessJobsTest.shown(app), TvAccessJobsTest.shown(app).contains("QuickChannelInputScreen"));
		Start.frames(app, 150);
		Start.runGl(app, 300);
		assertTrue(shown(), !shown().contains("QuickChannelInputScreen"));
		assertPlaysChannel(2, "Новости 24");
	}

	/** Key 136 opens the combined list with the MW's categories and channels; OK on a channel plays it. */
	@Test
	public void categoriesChannelsProgramsList() throws Exception {
		Start.key(app, 136);
		Start.runGl(app, 300);
		String shown = TvAccessJobsTest.shown(app);
		assertTrue(shown, shown.contains("CategoriesChannelsProgramsListScreen") && shown.contains("НОВОСТИ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertPlaysChannel(1, "Первый демо");
	}

	/** Hub Channels → All channels lists the MW's channels (favourites first); UP and OK on the favourite plays it. */
	@Test
	public void allChannels() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Каналы", "Все каналы");
		assertTrue(shown(), listener().getCurrentScreen() instanceof ChannelsListScreen && shown().contains("Первый демо"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP);
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("> ChannelLogo") && shown().contains("Новости 24"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertPlaysChannel(2, "Новости 24");
	}

	/** Hub Channels → Categories pages the MW's categories; RIGHT to the news one and OK plays its channel. */
	@Test
	public void channelCategories() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Каналы", "Категории");
		assertTrue(shown(), listener().getCurrentScreen() instanceof ChannelCategoriesScreen && shown().contains("НОВОСТИ"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 120);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertPlaysChannel(2, "Новости 24");
	}

	/**
	 * Hub EPG → List shows the channels' programs from the MW (favourites first), the one on air marked LIVE; UP to
	 * the channel strip and RIGHT moves to the next channel's programs.
	 */
	@Test
	public void favouritesGuide() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Телепрограмма", "Телепрограмма");
		assertTrue(shown(), listener().getCurrentScreen() instanceof ProgramListScreen);
		assertTrue(shown(), shown().contains("Первый демо") && shown().contains("\"LIVE\"") && showsOneOf("УТРЕННЕЕ ШОУ", "СЕРИАЛ", "ТОК-ШОУ", "ДОКУМЕНТАЛЬНЫЙ ФИЛЬМ", "КОНЦЕРТ", "ВЕЧЕРНИЕ НОВОСТИ", "ХУДОЖЕСТВЕННЫЙ ФИЛЬМ", "НОЧНОЙ ЭФИР", "НОЧНОЕ КИНО", "ПОВТОР ДНЯ"));
		ProgramModel onAir = Start.find(Start.stage(app).getRoot(), ProgramList.class).getActiveProgram();
		// the on-air program's label gives its start, not the clock's time
		assertTrue(shown(), shown().contains("\"СЕЙЧАС  " + TimeHelper.getDateFormatter_HHmm().format(new Date(onAir.startTime)) + "\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP);
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(shown(), Start.framesUntil(app, 300, () -> EpgCache.getInstance().getEpgState(3) == EpgCache.EpgState.HAS_EPG)); // Кинозал's
		Start.runGl(app, 300);
		assertTrue(shown(), shown().contains("Кинозал") && showsOneOf("КОМЕДИЯ", "ДРАМА", "БОЕВИК", "МЕЛОДРАМА", "ФАНТАСТИКА", "ДЕТЕКТИВ", "ТРИЛЛЕР", "КЛАССИКА КИНО", "НОЧНОЙ СЕАНС"));
	}

	/** Whether the guide shows one of a channel's programs (the data's day schedule; which ones show depends on the hour). */
	private boolean showsOneOf(String... titles) throws Exception {
		for (String title : titles) {
			if (shown().contains("\"" + title + "\"")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * OK on the next program of the guide opens its details with the MW's description; the actions tab's first
	 * action orders its recording, which the MW keeps paid; the next one's reminder is kept by the MW and marks the
	 * program in the EPG.
	 */
	@Test
	public void programDetailsRecordReminder() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Телепрограмма", "Телепрограмма");
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.runGl(app, 120);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertTrue(shown(), listener().getCurrentScreen() instanceof ProgramMethodsScreen && shown().contains("ОПИСАНИЕ"));
		String description = shown();
		Start.key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		Start.runGl(app, 120);
		assertTrue(shown(), shown().contains("\"ЗАПИСАТЬ\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 120);
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		JSONObject reminded = null;
		JSONArray programs = (JSONArray) mw("getProgramList&channelId=1&startTime=0&endTime=" + Long.MAX_VALUE);
		for (int i = 0; i < programs.length(); i++) {
			reminded = programs.getJSONObject(i).getInt("isFavorite") == 1 ? programs.getJSONObject(i) : reminded;
		}
		assertTrue(description, reminded != null && description.contains(reminded.getString("name")));
		assertTrue(EpgCache.getInstance().getProgramById(1, reminded.getLong("id")).isFavorite());
		JSONArray orders = (JSONArray) mw("getPvrList");
		JSONObject order = null;
		for (int i = 0; i < orders.length(); i++) {
			order = orders.getJSONObject(i).getLong("programId") == reminded.getLong("id") ? orders.getJSONObject(i) : order;
		}
		assertTrue(orders.toString(), order != null && order.getInt("isPaid") == 1);
	}

	/**
	 * From the video: INFO opens the details of the program on air; LEFT to its archive tab lists the channel's
	 * programs from the MW, UP to the one before shows that past program with its description, and OK plays it from
	 * the archive (the MW's recording of it).
	 */
	@Test
	public void infoArchive() throws Exception {
		playArchive();
	}

	/** infoArchive's steps: INFO on the video, LEFT to the archive tab, UP to the program before, OK plays its recording. */
	private void playArchive() throws Exception {
		watch();
		Start.key(app, KeyEvent.KEYCODE_INFO);
		Start.runGl(app, 300);
		ProgramModel now = listener().getCurrentContent().getProgram();
		assertTrue(shown(), listener().getCurrentScreen() instanceof ProgramMethodsScreen && shown().contains("АРХИВ")
				&& shown().contains(now.name.toUpperCase()));
		Start.key(app, KeyEvent.KEYCODE_DPAD_LEFT);
		Start.key(app, KeyEvent.KEYCODE_DPAD_UP);
		Start.runGl(app, 200);
		ProgramModel past = Start.find(Start.stage(app).getRoot(), ProgramArchiveMethod.class).getActiveProgram();
		assertEquals(shown(), ProgramModel.TYPE_PREV, past.getType());
		assertTrue(shown(), shown().contains(past.name.toUpperCase()) && shown().contains("\"" + past.name + "\""));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(player(), Start.framesUntil(app, 300, () -> player().endsWith("/stream/pvr-" + past.id + ".m3u8 playing")));
		assertEquals(VideoType.ProgramLxdtv, listener().getCurrentContent().getCurrentVideoType());
	}

	/** From a recording: a digit opens the stop-recording popup, whose OK at once opens quick channel input with it. */
	@Test
	public void digitDuringRecording() throws Exception {
		playArchive();
		overlayFades();
		Start.key(app, KeyEvent.KEYCODE_2);
		assertTrue(shown(), shown().contains("ОСТАНОВИТЬ ПРОСМОТР ЗАПИСИ?"));
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER); // about 0.2 s after the digit
		assertTrue(shown(), shown().contains("QuickChannelInputScreen") && shown().contains("\"2\""));
	}

	/** BACK from the first station to the list, DOWN to the second, OK: the audio-only view shows that station. */
	@Test
	public void radioSecondStation() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Сервисы", "Радио");
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), Start.framesUntil(app, 600, () -> listener().getWatchingController().getPlayer().isPlaybackPlaying()));
		Start.key(app, KeyEvent.KEYCODE_BACK);
		Start.runGl(app, 300);
		Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		Start.runGl(app, 60);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(), Start.framesUntil(app, 600, () -> listener().getCurrentContent().getChannelId() == 102
				&& listener().getWatchingController().getPlayer().isPlaybackPlaying()));
		assertTrue(shown(), Start.framesUntil(app, 300, () -> {
			android.widget.TextView name = app.findViewById(com.dramevan.NBNTV.R.id.only_audio_playback_name);
			return name != null && name.isShown() && name.getText().toString().equals("Тихая волна");
		}));
	}

	/** Hub Services → Radio lists the MW's stations; OK plays the first on the audio-only video layer, whose clock runs. */
	@Test
	public void radio() throws Exception {
		TvAccessJobsTest.openHubItem(app, "Сервисы", "Радио");
		assertTrue(shown(), listener().getCurrentScreen() instanceof RadioChannelsScreen);
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		Start.runGl(app, 300);
		assertEquals(VideoType.RadioChannel, listener().getCurrentContent().getCurrentVideoType());
		assertEquals(101, listener().getCurrentContent().getChannelId());
		assertTrue(shown(), Start.framesUntil(app, 600, () -> listener().getWatchingController().getPlayer().isPlaybackPlaying()));
		assertTrue(shown(), Start.framesUntil(app, 300, () -> { // the audio-only view shows once the station's logo has loaded
			android.widget.TextView name = app.findViewById(com.dramevan.NBNTV.R.id.only_audio_playback_name);
			return listener().getCurrentLayer() == 0 && name != null && name.isShown() && name.getText().toString().equals("Радио Демо");
		}));
		android.widget.TextView seconds = app.findViewById(com.dramevan.NBNTV.R.id.only_audio_playback_time_s); // the clock
		String second = seconds.getText().toString();
		assertTrue(second, Start.framesUntil(app, 180, () -> !second.equals(seconds.getText().toString())));
	}
}
