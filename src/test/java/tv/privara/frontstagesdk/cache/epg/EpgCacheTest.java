/*
 * Loads a channel's guide through EpgCache and checks the program on air, its description, paging
 * back to earlier programs, and reminders. start() waits for the channel list and takes the first
 * channel's id, which every test queries. The load helper turns the callback API into a return
 * value: it registers a callback that stores the Epg or throws on error, then idles until the Epg
 * arrives.
 */
package tv.privara.frontstagesdk.cache.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.ProgramDescriptionCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** The TV guide, program details and reminders against the MW stand-in, through EpgCache and ProgramDescriptionCache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class EpgCacheTest {

	/**
	 * Set anew by start() before each test; both load() and the direct EpgCache lookups use it.
	 */
	private long channelId;

	@Before
	public void start() throws Exception {
		MwSession.start();
		MwSession.idleUntil(ChannelsCache.getInstance()::isCached);
		channelId = ChannelsCache.getInstance().get().get(0).id;
	}

	private Epg load(EpgCache.EpgPart part) {
		AtomicReference<Epg> epg = new AtomicReference<>();
		EpgCache.getInstance().getEpgForChannelId(channelId, part, new EpgCache.EpgCallback<Epg>() {
			// Stores whatever arrives; the callback's channel and part arguments are not checked.
			public void onReceive(long channelId, EpgCache.EpgPart part, Epg received) {
				epg.set(received);
			}

			public void onError(long channelId, ExceptionWithErrorCode e) {
				// An error fails the test from inside the callback instead of leaving idleUntil
				// waiting for an Epg that never comes.
				throw new AssertionError(e);
			}
		});
		MwSession.idleUntil(() -> epg.get() != null);
		return epg.get();
	}

	@Test
	public void guideShowsTheProgramOnAirAndItsDescription() {
		ProgramModel now = load(EpgCache.EpgPart.FULL).getNowProgram();
		AtomicReference<String> description = new AtomicReference<>();

		// The description arrives through a callback; the wait for it comes after the time check
		// below.
		ProgramDescriptionCache.getInstance().get(now.id, (id, text) -> description.set(text));

		// The on-air program's interval must contain the current time, with startTime inclusive
		// and endTime exclusive.
		assertTrue(now.startTime <= System.currentTimeMillis() && System.currentTimeMillis() < now.endTime);
		MwSession.idleUntil(() -> description.get() != null);
		// The served description is expected to equal the program's originalName.
		assertEquals(now.originalName, description.get());
	}

	@Test
	public void pagingBackPrependsEarlierPrograms() {
		long firstStart = load(EpgCache.EpgPart.FULL).getPrograms().get(0).startTime;

		// After FULL, asking for PAST must return an Epg whose first program starts earlier than
		// FULL's first program did, so earlier programs were added in front.
		Epg paged = load(EpgCache.EpgPart.PAST);

		assertTrue(paged.getPrograms().get(0).startTime < firstStart);
		// The on-air program must still be found after paging.
		assertNotNull(EpgCache.getInstance().getNowProgram(channelId));
	}

	@Test
	public void reminderIsKeptAndMarksTheProgram() {
		// The reminder is set on the program that follows the one on air.
		ProgramModel next = EpgCache.getInstance().getNextProgram(channelId, load(EpgCache.EpgPart.FULL).getNowProgram());
		AtomicReference<Object> reminders = new AtomicReference<>();

		RequestManager.addProgramReminder(next.id, true, new RequestResultReceiver() {
			public void onRequestFinished(BaseRequest<?> r, String id, Object result, long arg1, int arg2) {
				// setReminder is given the program and the result cast to a List, as the request
				// delivers it.
				EpgCache.getInstance().setReminder(next, true, (List<?>) result);
				reminders.set(result);
			}

			public void onRequestError(BaseRequest<?> r, String id, ExceptionWithErrorCode e, long arg1, int arg2) {
				reminders.set(e);
			}
		}, this);
		MwSession.idleUntil(() -> reminders.get() != null);
		// reset() comes after setReminder and before the reload, so the second assertion checks
		// the program inside the guide that load() returns afterwards, not the object marked
		// above.
		EpgCache.getInstance().reset();

		// setReminder has marked this program object itself as a favourite.
		assertTrue(next.isFavorite());
		assertTrue(load(EpgCache.EpgPart.FULL).getProgramById(next.id).isFavorite());
	}
}
