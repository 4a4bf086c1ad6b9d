package mw;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Test support: a fresh MW stand-in on a free port of 127.0.0.1, with its env config naming that port. */
public final class LocalMw {

	public final MiddlewareServer server;
	/** The env config the stand-in serves at /config, as JSON text. */
	public final String config;

	private LocalMw(MiddlewareServer server, String config) {
		this.server = server;
		this.config = config;
	}

	public static LocalMw start() throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(MiddlewareServer.DATA.toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		int port;
		try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		JsonObject config = data.getAsJsonObject("config");
		for (String key : new String[] {"mw_port", "ns_port", "drm_port"}) {
			if (config.has(key)) {
				config.addProperty(key, port);
			}
		}
		MiddlewareServer server = new MiddlewareServer(data, MiddlewareServer.readIntegers(MiddlewareServer.RES_VALUES));
		server.start();
		return new LocalMw(server, config.toString());
	}
}
