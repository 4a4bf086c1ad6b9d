package tv.privara.frontstagesdk.cache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.TvTestApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = TvTestApp.class)
public class ProbeTest {
	@Before
	public void setUp() throws Exception {
		MwSession.start();
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	@Test
	public void probe() throws Exception {
		System.out.println("USER " + TheApplication.getAuthManager().getUser());
		System.out.println("URL " + TheApplication.getConfigManager().getServerApiUrl());
		System.out.println("CS " + ChannelServicesCache.getInstance().getValue());
	}
}
