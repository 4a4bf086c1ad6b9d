// Part of the VisualOn OSMP SDK stand-in (the SDK is not served): fetches an HLS playlist over HTTP,
// or reads it from a local file (a path or a file:// URI, as the downloader's local playlist) and reads what the stand-in player and downloader report: the variant streams of a master
// playlist, and the segments, total duration and end marker of a media playlist.
package com.visualon.OSMPUtils;

import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylist {
	private static final Pattern BANDWIDTH = Pattern.compile("[:,]BANDWIDTH=(\\d+)");
	private static final Pattern RESOLUTION = Pattern.compile("[:,]RESOLUTION=(\\d+)x(\\d+)");

	public final String url;
	public final byte[] data;
	public final boolean master;
	/** Master playlist: one property set per variant stream; the variant URLs are in uris. */
	public final List<VOCommonPlayerAssetSelection.VOOSMPAssetProperty> variants = new ArrayList<>();
	/** Variant URLs (master) or segment URLs (media), resolved against the playlist URL. */
	public final List<String> uris = new ArrayList<>();
	/** Media playlist: each segment's duration in milliseconds. */
	public final List<Long> durations = new ArrayList<>();
	public final boolean ended;

	private HlsPlaylist(String url, byte[] data) throws IOException {
		this.url = url;
		this.data = data;
		String text = new String(data, Charset.forName("UTF-8"));
		if (!text.startsWith("#EXTM3U")) throw new IOException("not an HLS playlist: " + url);
		boolean isMaster = false, isEnded = false;
		String pendingInfo = null;
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.startsWith("#EXT-X-STREAM-INF:")) {
				isMaster = true;
				pendingInfo = line;
			} else if (line.startsWith("#EXTINF:")) {
				String value = line.substring(8);
				int comma = value.indexOf(',');
				durations.add((long) (Double.parseDouble(comma < 0 ? value : value.substring(0, comma)) * 1000));
			} else if (line.startsWith("#EXT-X-ENDLIST")) {
				isEnded = true;
			} else if (!line.isEmpty() && !line.startsWith("#")) {
				uris.add(new URL(new URL(url), line).toString());
				if (pendingInfo != null) {
					variants.add(variantProperty(pendingInfo));
					pendingInfo = null;
				}
			}
		}
		master = isMaster;
		ended = isEnded;
	}

	public static HlsPlaylist fetch(String url, Map<String, String> headers) throws IOException {
		if (url.startsWith("/")) url = new File(url).toURI().toString();
		return new HlsPlaylist(url, download(url, headers));
	}

	public long totalDuration() {
		long total = 0;
		for (long duration : durations) total += duration;
		return total;
	}

	public static byte[] download(String url, Map<String, String> headers) throws IOException {
		URLConnection opened = new URL(url).openConnection();
		if (!(opened instanceof HttpURLConnection)) return read(opened.getInputStream());
		HttpURLConnection connection = (HttpURLConnection) opened;
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] read(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = stream) {
			byte[] buffer = new byte[16384];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static VOCommonPlayerAssetSelection.VOOSMPAssetProperty variantProperty(String info) {
		final List<String> keys = new ArrayList<>();
		final List<Object> values = new ArrayList<>();
		Matcher bandwidth = BANDWIDTH.matcher(info);
		if (bandwidth.find()) {
			keys.add("bitrate");
			values.add(bandwidth.group(1) + "bps");
		}
		Matcher resolution = RESOLUTION.matcher(info);
		if (resolution.find()) {
			keys.add("width");
			values.add(resolution.group(1));
			keys.add("height");
			values.add(resolution.group(2));
		}
		return new VOCommonPlayerAssetSelection.VOOSMPAssetProperty() {
			@Override
			public int getPropertyCount() {
				return keys.size();
			}

			@Override
			public String getKey(int index) {
				return keys.get(index);
			}

			@Override
			public Object getValue(int index) {
				return values.get(index);
			}
		};
	}
}
