package tv.privara.aca.api.requests;

import static org.junit.Assert.assertTrue;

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

import tv.privara.aca.api.model.ServiceGroupExtended;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VodCategoryModel;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.vod.provider.CtProvider;

/**
 * What the phone's own requests and repositories read from the MW stand-in's answers, in the started phone app signed in
 * as 1001001 (the shared stand-in on 127.0.0.1:8765: what a test changes there, it changes back).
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
		Start.launch("phone");
		new LoginRequest(new StringPair("1001001", "1234")).execute();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	private static List<ServiceModel> services() {
		List<ServiceModel> out = new ArrayList<>();
		for (ServiceGroupExtended group : new ServiceListRequest().execute()) {
			out.addAll(group.services);
		}
		return out;
	}

	@Test
	public void vodCategoriesAreReadAndTheCtProviderIsAlive() {
		AppComponent app = (AppComponent) ComponentLocator.getPushHandler();

		List<VodCategoryModel> categories = app.getVodRepository().getVodCategories(VodFilter.Rentable.INSTANCE, true)
				.blockingFirst();

		assertTrue(String.valueOf(categories), categories.size() > 1);
		assertTrue(new CtProvider(services()).isAlive());
	}
}
