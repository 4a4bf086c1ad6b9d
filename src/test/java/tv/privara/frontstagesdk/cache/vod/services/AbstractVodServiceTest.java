/*
 * Tests renting a film from the account balance through AbstractVodService.prepareAndOrder, with
 * the household's main member as the one watching. setUp opens a fresh session and waits for the
 * main member, and tearDown stops the session. rent loads the full asset, orders it and pumps the
 * session until either callback reports. It returns whatever came back: a VodTicket on success or
 * an ExceptionWithErrorCode on refusal. The tests then read the balance and the month's costs to
 * see what the rent charged.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ltd.abtech.plombir.dto.VodTicket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.model.AccountDetails;
import tv.privara.frontstagesdk.model.DetailOrderModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** Renting a film from the balance, as MovieContent orders it (prepareAndOrder with the watching member). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class AbstractVodServiceTest {

	/**
	 * Looked up when JUnit constructs the test instance, which happens before setUp starts the
	 * session.
	 */
	private final AbstractVodService movies = VodServices.getInstance().getVodService(VodServices.MOVIES_SERVICE_KEY);

	@Before
	public void setUp() throws Exception {
		MwSession.start();
		// rent passes getMainMember() to prepareAndOrder, so setUp waits until it is loaded rather
		// than letting a null through.
		MwSession.idleUntil(() -> MembersCache.getInstance().getMainMember() != null);
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	private Object rent(long vodId) throws Exception {
		VODItemModel film = MwSession.awaitVod(r -> VodCache.getInstance().getFullAsset(vodId, true, r));
		// Typed as Object because either callback fills it, one with a ticket and the other with
		// an exception; the first non-null value ends the wait below.
		final AtomicReference<Object> outcome = new AtomicReference<>();
		movies.prepareAndOrder(film, MembersCache.getInstance().getMainMember(), null,
				new AbstractVodService.VodOrderCallback() {
					@Override
					public void onOrderFinished(VODItemModel source, VodTicket ticket, boolean instantly) {
						outcome.set(ticket);
					}

					@Override
					public void onError(VODItemModel source, ExceptionWithErrorCode exception) {
						outcome.set(exception);
					}
				});
		MwSession.idleUntil(() -> outcome.get() != null);
		return outcome.get();
	}

	@Test
	public void rentingFromTheBalanceGivesATicketAndCharges() throws Exception {
		Object ticket = rent(501);

		AccountDetails account = MwSession.await(r -> RequestManager.getAccountDetails(r, null));
		// Calendar.MONTH counts from zero, so March gives 2, and adding one makes it 3, the 1–12
		// numbering getOrderListByMonth takes.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		List<DetailOrderModel> costs = MwSession.await(r -> RequestManager.getOrderListByMonth(month, r, null));
		assertEquals(String.valueOf(ticket), 501, ((VodTicket) ticket).getVodId());
		// The balance starts at 500 and film 501 costs 99, so 401 shows the rent was charged
		// exactly once.
		assertEquals(500 - 99, account.getBalance(), 0.001);
		assertTrue(costs.stream().anyMatch(cost -> "Весёлый день".equals(cost.name)));
	}

	@Test
	public void aRentTheBalanceCannotCoverIsRefused() throws Exception {
		// Each rent of 502 costs 149, so three of them leave 500 − 447 = 53, which cannot cover a
		// fourth.
		for (int i = 0; i < 3; i++) {
			rent(502);
		}

		Object refused = rent(502);

		assertTrue(String.valueOf(refused), refused instanceof ExceptionWithErrorCode);
		AccountDetails account = MwSession.await(r -> RequestManager.getAccountDetails(r, null));
		// A balance still at 53 shows that the refused fourth rent charged nothing.
		assertEquals(500 - 3 * 149, account.getBalance(), 0.001);
	}
}
