package tv.privara.frontstagesdk.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.List;

import ltd.abtech.plombir.dto.AutoPayment;
import ltd.abtech.plombir.dto.CreditCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.authorization.PasswordRecoveryConfigurator;
import tv.privara.frontstagesdk.authorization.RegistrationConfigurator;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.controller.auth.AuthStatus;
import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.frontstagesdk.model.AccountDetails;
import tv.privara.frontstagesdk.model.DetailOrderModel;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * The TV's household requests against the MW stand-in: registration and password recovery by phone, a suspended
 * household, the account's costs, cards and auto-payment, a top-up from the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class HouseholdRequestsTest {

	@Before
	public void start() throws Exception {
		MwSession.open();
	}

	@After
	public void stop() {
		MwSession.stop();
	}

	/** The phone screen's submit (registration or recovery), as PhoneScreen hands the typed phone to it. */
	private static MwSession.Call submit(boolean registration, String phone) {
		return r -> {
			(registration ? new RegistrationConfigurator() : new PasswordRecoveryConfigurator()).onSubmit(phone, r);
			return null;
		};
	}

	private static AuthManager signIn(String login, String password) {
		AuthManager auth = TheApplication.getAuthManager();
		auth.login(login, password, null);
		MwSession.idleUntil(() -> AuthStatus.isAuthenticated(auth.getAuthStatus()));
		return auth;
	}

	/** A phone registers a household, recovery texts its password again, and it signs in with them. */
	@Test
	public void aRegisteredPhoneSignsInWithThePasswordSent() throws Exception {
		MwSession.await(submit(true, "9003003003"));
		MwSession.await(submit(false, "9003003003"));

		assertEquals("9003003003", signIn("9003003003", "3003").getUser().getUserName());
	}

	/** An unknown phone is billing's refusal with its text, not an auth error (which would end the session). */
	@Test
	public void anUnknownPhoneIsRefusedWithBillingsText() {
		for (MwSession.Call call : new MwSession.Call[] { submit(true, "9009999999"), submit(false, "9009999999") }) {
			try {
				MwSession.await(call);
				fail("accepted");
			} catch (ExceptionWithErrorCode refused) {
				assertFalse(refused.isAuthError());
				assertFalse(refused.getErrorText(), refused.getErrorText().startsWith("Код ошибки"));
			}
		}
	}

	/** The suspended household signs in inactive (the refill reminder's case); a promised payment unblocks it. */
	@Test
	public void aSuspendedHouseholdSignsInInactiveAndAPromisedPaymentUnblocksIt() throws Exception {
		AuthManager auth = signIn("1002002", "2002");
		boolean activeAtLogin = auth.getUser().isHouseholdActive();

		MwSession.await(r -> RequestManager.activatePromisedPayment(r, null));
		Household after = MwSession.await(r -> RequestManager.getHousehold(r, null));

		assertFalse(activeAtLogin);
		assertTrue(after.isHouseholdActive());
	}

	/** Costs by month up to this one with its payments; cards and auto-payment; a phone top-up unpaid. */
	@Test
	public void costsCardsAutoPaymentAndAnUnpaidPhoneTopUp() throws Exception {
		MwSession.login();
		List<OrderByYearModel> months = MwSession.await(r -> RequestManager.getOrderByYear(false, r, null));
		OrderByYearModel thisMonth = months.get(months.size() - 1);
		List<DetailOrderModel> orders =
				MwSession.await(r -> RequestManager.getOrderListByMonth(thisMonth.month, r, null));
		List<CreditCard> cards = MwSession.await(r -> RequestManager.getCreditCards(r, null));
		AutoPayment autoPayment = MwSession.await(r -> RequestManager.getRebillFromBilling(r, null));

		MwSession.await(r -> RequestManager.updateAccountByPhone("79001001001", 100, r, null));

		AccountDetails account = MwSession.await(r -> RequestManager.getAccountDetails(r, null));
		assertTrue(months.size() >= 3);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, thisMonth.month);
		assertEquals(thisMonth.amount, orders.stream().mapToDouble(o -> o.price).sum(), 0.001);
		assertEquals(2, cards.size());
		assertEquals(cards.get(0).getNumber(), autoPayment.getCardNumber());
		assertEquals(500, account.getBalance(), 0.001);
	}
}
