package mw;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The MW stand-in with its data file, on a free loopback port (so that test runs beside each other don't meet). */
public final class FreePortMw {

	public final MiddlewareServer server;
	/** The env config the stand-in serves at /config, as JSON text. */
	public final String config;

	private FreePortMw(MiddlewareServer server, String config) {
		this.server = server;
		this.config = config;
	}

	public static FreePortMw start() throws IOException {
		JsonObject data = JsonParser.parseString(
				new String(Files.readAllBytes(MiddlewareServer.DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		JsonObject config = data.getAsJsonObject("config");
		for (String key : new String[] { "mw_port", "ns_port", "drm_port" }) {
			config.addProperty(key, port);
		}
		MiddlewareServer mw = new MiddlewareServer(data, MiddlewareServer.readIntegers(MiddlewareServer.RES_VALUES));
		mw.start();
		return new FreePortMw(mw, config.toString());
	}
}
