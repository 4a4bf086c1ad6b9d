package tv.privara.aca.domain.cache.base;

import static org.junit.Assert.assertEquals;

import com.dramevan.NBNTV.Start;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * KeyedCache's rule that a load waits for the cache's dependencies to have values (as the phone's item caches wait on
 * the household), in the started phone app, whose main thread delivers the dependency's value.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyedCacheTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** Two keys asked for while the dependency is still loading both load once it has its value. */
	@Test
	public void keysWaitingOnADependencyAllLoad() throws Exception {
		Start.launch("phone");
		Household dependency = new Household();
		List<String> loaded = new ArrayList<>();
		KeyedCache<String, String> items = new KeyedCache<String, String>() {
			@Override
			protected void load(String key, Observer<String, String> callback) {
				loaded.add(key);
			}
		};
		items.addDependency(dependency);
		items.requestValue("first");
		items.requestValue("second");
		dependency.loading.get(0).onValue("household");
		Start.idle();
		Collections.sort(loaded);
		assertEquals(Arrays.asList("first", "second"), loaded);
	}

	/** A dependency like the household's cache: its loads wait until the test answers them. */
	static class Household extends ValueCache<String> implements CacheDependency<String> {
		final List<ValueCallback<String>> loading = new ArrayList<>();

		@Override
		protected void load(ValueCallback<String> callback) {
			loading.add(callback);
		}
	}
}
