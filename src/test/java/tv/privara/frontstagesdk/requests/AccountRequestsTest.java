/*
 * Tests the account screens' requests, each on a fresh session that setUp starts and tearDown
 * stops, so every test begins at a balance of 500. A promised payment adds 300, a second one is
 * refused, and a card top-up that billing leaves unpaid fails. The tests expect MwSession.await to
 * return a request's result or throw ExceptionWithErrorCode on refusal, and they read the balance
 * again to see what each step changed.
 */
package tv.privara.frontstagesdk.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.model.AccountDetails;
import tv.privara.frontstagesdk.model.PromisedPaymentStatus;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** G: the account screens' requests (account overview, connected services, promised payment, card top-up). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class AccountRequestsTest {

	@Before
	public void setUp() throws Exception {
		MwSession.start();
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	@Test
	public void theAccountShowsBalanceAndServicesAndAPromisedPaymentAddsToIt() throws Exception {
		AccountDetails before = MwSession.await(r -> RequestManager.getAccountDetails(r, null));
		List<?> connected = MwSession.await(r -> RequestManager.getServiceListFromBilling(r, null));
		PromisedPaymentStatus status = MwSession.await(r -> RequestManager.getPromisedPaymentStatus(r, null));

		MwSession.await(r -> RequestManager.activatePromisedPayment(r, null));

		AccountDetails after = MwSession.await(r -> RequestManager.getAccountDetails(r, null));
		assertEquals(500, before.getBalance(), 0.001);
		// The connected services are only counted here; at least five are expected.
		assertTrue(String.valueOf(connected), connected.size() >= 5);
		assertTrue(String.valueOf(status), status.getPromisedPaymentAvailable().isAvailable());
		// 500 plus the promised payment's 300 gives 800.
		assertEquals(800, after.getBalance(), 0.001);
	}

	@Test
	public void aSecondPromisedPaymentIsRefused() throws Exception {
		MwSession.await(r -> RequestManager.activatePromisedPayment(r, null));
		try {
			MwSession.await(r -> RequestManager.activatePromisedPayment(r, null));
			// fail throws AssertionError rather than ExceptionWithErrorCode, so the catch below
			// cannot swallow a second activation that succeeded.
			fail("activated twice");
		} catch (ExceptionWithErrorCode refused) {
			AccountDetails after = MwSession.await(r -> RequestManager.getAccountDetails(r, null));
			// 800 means the first activation counted once and the refused one added nothing.
			assertEquals(800, after.getBalance(), 0.001);
		}
	}

	@Test
	public void aCardTopUpThatBillingLeavesUnpaidFailsAndLeavesTheBalance() throws Exception {
		try {
			MwSession.await(r -> RequestManager.cardPayment(100, 1001, "4111111111111111", "12", "30", "123",
					"79990000000", r, null));
			fail("paid");
		} catch (ExceptionWithErrorCode unpaid) {
			AccountDetails after = MwSession.await(r -> RequestManager.getAccountDetails(r, null));
			// A balance still at 500 shows the failed top-up credited nothing.
			assertEquals(500, after.getBalance(), 0.001);
		}
	}
}
