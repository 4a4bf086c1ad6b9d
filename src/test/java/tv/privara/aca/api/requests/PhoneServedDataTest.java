package tv.privara.aca.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dramevan.NBNTV.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceGroupExtended;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.model.VodCategoryModel;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.app.mobile.ui.subscription.channels.BillingResultDialog;
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.vod.provider.CtProvider;

/**
 * What the phone's own requests and repositories read from the MW stand-in's answers, in the started phone app signed
 * in as 1001001 (the shared stand-in on 127.0.0.1:8765: what a test changes there, it changes back).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneServedDataTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@Before
	public void signIn() throws Exception {
		// The app is launched before the login request runs; execute() runs the request in line,
		// as the other requests here use its return value directly.
		Start.launch("phone");
		new LoginRequest(new StringPair("1001001", "1234")).execute();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/**
	 * Flattens every service group from ServiceListRequest into one list, in group order.
	 */
	private static List<ServiceModel> services() {
		List<ServiceModel> out = new ArrayList<>();
		for (ServiceGroupExtended group : new ServiceListRequest().execute()) {
			out.addAll(group.services);
		}
		return out;
	}

	@Test
	public void vodCategoriesAreReadAndTheCtProviderIsAlive() {
		AppComponent app = (AppComponent) ComponentLocator.getPushRegistrar();

		List<VodCategoryModel> categories = app.getVodRepository().getVodCategories(VodFilter.Rentable.INSTANCE, true)
				.blockingFirst();

		// The category list is the failure message, so a failure shows what came back.
		assertTrue(String.valueOf(categories), categories.size() > 1);
		assertTrue(new CtProvider(services()).isAlive());
	}

	/**
	 * BillingResultDialog keeps its text in its arguments bundle under "message", so it is read
	 * here without showing the dialog.
	 */
	private static String message(BillingResultDialog dialog) {
		return dialog.getArguments().getString("message");
	}

	@Test
	public void aPackageChangeBringsTheBillingResultTheDialogShows() {
		ChannelService cinema = null;
		for (ChannelService service : new ChannelServicesRequest().execute()) {
			// Scans the whole list and keeps the last service with id 12; cinema stays null if
			// none matches.
			cinema = service.id == 12 ? service : cinema;
		}

		ServiceSubscriptionResult on = new AddServiceRequest(12).execute();
		ServiceSubscriptionResult off = new RemoveServiceFromSubscriptionRequest(12).execute();

		String subscribed = message(BillingResultDialog.newInstance(cinema, on, null, null));
		String unsubscribed = message(BillingResultDialog.newInstance(cinema, off, null, null));
		assertTrue(subscribed, subscribed.startsWith("Подписка пакета каналов Кино подключена. Стоимость 150.0"));
		assertTrue(unsubscribed, unsubscribed.startsWith("Подписка отменена. Доступ к услуге Кино будет прекращен"));
		assertTrue(on.getServices().get(0).isSubscribed());
	}

	/** A code asked for a phone the MW doesn't know, and a wrong code, are refused with billing's text. */
	@Test
	public void codeRequestsAreRefusedWithBillingsText() {
		// One phone number the MW doesn't know, and one wrong code for a known number; fail ends
		// the test if either call returns normally.
		for (Runnable call : new Runnable[] { () -> new NewHouseholdCodeRequest("app", "9009999999").execute(),
				() -> new CheckHouseholdCodeRequest("app", "9001001001", "00000").execute() }) {
			try {
				call.run();
				fail("accepted");
			} catch (ExceptionWithErrorCode refused) {
				// Code 1101 marks the unknown phone, which expects the not-found text; any other
				// code is taken as the wrong-code case.
				String expected = refused.getErrorCode() == 1101 ? "Абонент с этим номером телефона не найден"
						: "Неверный код";
				assertEquals(expected, refused.getDisplayMessage());
			}
		}
	}
}
