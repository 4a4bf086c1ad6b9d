package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.exoplayer2.Player;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ltd.abtech.opsexoplayer.OpsExoPlayer;
import ltd.abtech.plombir.dto.ads.Ad;
import ltd.abtech.plombir.dto.ads.AdParams;
import ltd.abtech.plombir.dto.ads.VastAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.controller.PushManager;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** What the TV makes of the content the MW stand-in serves after a login: channels, radio, streams, ads, pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class ServedContentTest {

	private final ChannelsCache channels = ChannelsCache.getInstance();

	@Before
	public void start() throws Exception {
		MwSession.start();
		MwSession.idleUntil(channels::isCached);
	}

	@After
	public void stop() {
		MwSession.stop();
	}

	/** An unrated channel of a package the household has is available to play; a rated one asks for age. */
	@Test
	public void unratedSubscribedChannelsPlayAndARatedOneAsksForAge() {
		ChannelModel first = channels.getChannelFromAll(1);
		ChannelModel rated = channels.getChannelFromAll(3);

		assertTrue(first.isAvailable());
		assertFalse(first.isAgeRestricted());
		assertTrue(rated.isAgeRestricted());
	}

	/** The player the TV plays through (OpsExoPlayerAdapter's) loads the stream at the URL and gets ready to play. */
	private static void assertPlays(String url) {
		AtomicReference<Object> outcome = new AtomicReference<>();
		OpsExoPlayer player = new OpsExoPlayer(TheApplication.getAppContext(), 8000, 8000);
		player.setStateListener(state -> {
			if (state == Player.STATE_READY) {
				outcome.compareAndSet(null, state);
			}
			return kotlin.Unit.INSTANCE;
		});
		player.setErrorListener(error -> {
			outcome.compareAndSet(null, error);
			return kotlin.Unit.INSTANCE;
		});
		try {
			player.play(url);
			MwSession.idleUntil(() -> outcome.get() != null);
		} finally {
			player.destroy();
		}
		assertEquals(url, Player.STATE_READY, outcome.get());
	}

	/** A channel, a past program, a film and its trailer each play. */
	@Test
	public void liveArchiveFilmAndTrailerStreamsGetReadyToPlay() throws Exception {
		AtomicReference<ProgramModel> now = new AtomicReference<>();
		EpgCache.getInstance().getNowProgram(1, new EpgCache.EpgCallback2<ProgramModel>() {
			@Override
			public void onReceive(ProgramModel program) {
				now.set(program);
			}

			@Override
			public void onError(ExceptionWithErrorCode e) {
				throw new AssertionError(e);
			}
		});
		MwSession.idleUntil(() -> now.get() != null);
		String archive = MwSession.await(r -> RequestManager.getPVRLink(now.get().id - 1, null, r, null));
		VODItemModel film = MwSession.await(r -> RequestManager.getContentItemInfo(501, false, r, null));

		assertPlays(channels.getChannelFromAll(1).getVideoUrl());
		assertPlays(archive);
		assertPlays(film.srcAssetFile);
		assertPlays(film.srcTrailerFile);
	}

	/** The radio service is on, so the hub offers Radio; its stations load and play. */
	@Test
	public void theRadioServiceIsOnAndItsStationsPlay() {
		MwSession.idleUntil(() -> !channels.getRadioChannels().isEmpty());

		assertTrue(ChannelServicesCache.getInstance().getRadioService().isSubscribed());
		assertPlays(channels.getRadioChannels().get(0).getVideoUrl());
	}

	/** The household has an advert URL and films get pre-rolls; the VAST answer brings an ad whose media plays. */
	@Test
	public void aFilmGetsAPreRollWhoseMediaPlays() {
		List<Ad> ads = AdManager.INSTANCE.getAdsController().getAds(Single.just(new AdParams(0, -1, 5400)))
				.blockingGet();

		assertTrue(AdManager.INSTANCE.getAdsConfigParams().hasType("vod"));
		assertEquals(10000, ((VastAd) ads.get(0)).getDuration());
		assertPlays(ads.get(0).getUrl());
	}

	/**
	 * Without Play services the TV opens the MW's push socket; an account change (a top-up asked from the phone)
	 * comes to it as news, which the app in the background posts as a system notification.
	 */
	@Test
	public void anAccountChangeIsPushedToTheTvAsNews() throws Exception {
		ShadowNotificationManager tray = shadowOf(TheApplication.getNotificationManager());
		PushManager.getInstance().enablePushNotifications();
		try {
			// the socket opens and registers in the background: a change made before that reaches no device
			for (int i = 0; i < 10 && tray.getAllNotifications().isEmpty(); i++) {
				MwSession.await(r -> RequestManager.updateAccountByPhone("79001001001", 100, r, null));
				long until = System.currentTimeMillis() + 1100;
				MwSession.idleUntil(() -> System.currentTimeMillis() > until);
			}
		} finally {
			PushManager.getInstance().onDestroy();
		}
		assertEquals("Пополнение с телефона",
				shadowOf(tray.getAllNotifications().get(0)).getContentTitle().toString());
	}
}
