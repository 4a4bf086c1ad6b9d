/*
 * Starts an MW session and refreshes the news, currency and weather caches, waiting once until all
 * three have values. It then uses the weather service id and the first weather entry's id to
 * request that entry's days, and requests the radio list, both through MwSession.await. The
 * assertions pin the first news sender and the sizes of all five results to what the session
 * serves.
 */
package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.model.WeatherDay;
import tv.privara.frontstagesdk.requests.RequestManager;

/** I: the info services of the hub's Services row (news, currency, weather) and the radio list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class InfoCachesTest {

	@Before
	public void setUp() throws Exception {
		MwSession.start();
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	@Test
	public void theInfoServicesLoadTheirContent() throws Exception {
		NewsCache.getInstance().update();
		CurrencyCache.getInstance().update();
		WeatherCache.getInstance().update();
		// All three update() calls are issued before a single wait, so the loads run side by side
		// instead of one after another.
		MwSession.idleUntil(() -> NewsCache.getInstance().getValue() != null
				&& CurrencyCache.getInstance().getValue() != null && WeatherCache.getInstance().getValue() != null);
		// getWeatherDays needs both the weather service's id and the id of an entry from the
		// loaded weather list, so it can only run after the wait above.
		long weather = WeatherCache.getInstance().getWeatherService().id;
		long moscow = WeatherCache.getInstance().getValue().get(0).id;
		List<WeatherDay> days = MwSession.await(r -> RequestManager.getWeatherDays(weather, moscow, r, null));
		List<?> radio = MwSession.await(r -> RequestManager.getRadioList(r, null));

		// The expected first sender and every expected count are fixed values of the content the
		// MW session serves.
		assertEquals("Оператор", NewsCache.getInstance().getValue().getSenderAt(0));
		assertEquals(3, CurrencyCache.getInstance().getValue().size());
		assertEquals(2, WeatherCache.getInstance().getValue().size());
		assertEquals(2, days.size());
		assertEquals(2, radio.size());
	}
}
