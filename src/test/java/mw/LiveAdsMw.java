package mw;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The MW stand-in on its own port with pre-roll ads before live content on (its config's
 * ad_incrementCounterOnContentTypes.live), for a test class that starts it before the app (Start.startMiddleware then
 * reuses it); the data file keeps them off so that the other TV tests' first channel plays at once.
 */
public final class LiveAdsMw {

	private LiveAdsMw() {
	}

	public static MiddlewareServer start() throws IOException {
		JsonObject data = JsonParser.parseString(
				new String(Files.readAllBytes(MiddlewareServer.DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		data.getAsJsonObject("config").getAsJsonObject("ad_incrementCounterOnContentTypes").addProperty("live", true);
		MiddlewareServer mw = new MiddlewareServer(data, MiddlewareServer.readIntegers(MiddlewareServer.RES_VALUES));
		mw.start();
		return mw;
	}

	/** The ad events the app reported through the VAST tracking URLs ("<ad id>/<event>"), in order. */
	@SuppressWarnings("unchecked")
	public static List<String> adEvents(MiddlewareServer mw) throws ReflectiveOperationException {
		java.lang.reflect.Field events = MiddlewareServer.class.getDeclaredField("adEvents");
		events.setAccessible(true);
		synchronized (mw) {
			return new ArrayList<>((List<String>) events.get(mw));
		}
	}
}
