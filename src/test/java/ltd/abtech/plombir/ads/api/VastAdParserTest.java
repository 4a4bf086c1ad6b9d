/*
 * Checks how VastAdParser turns a VAST XML answer into VastAdvertisement objects under a height
 * limit. It covers which media file an ad gets, which ads are dropped, how durations become
 * milliseconds, and that an answer with no ads throws. Each test builds its XML inline and reads
 * the parsed list through the parse helper.
 */
package ltd.abtech.plombir.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import ltd.abtech.plombir.dto.ads.VastAdvertisement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The VAST answer of an ad server as the ad breaks read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastAdParserTest {

	/**
	 * Encodes the XML as UTF-8 bytes so the parser reads a stream; maxHeight is the tallest media
	 * file height an ad may use.
	 */
	private static List<VastAdvertisement> parse(String xml, int maxHeight) {
		return new VastAdParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), maxHeight).getAds();
	}

	@Test
	public void takesTheTallestPlayableFileThatFitsWithDurationImpressionsAndTracking() {
		// Of the four files, the 1080 one is above 720 and the webm one is not taken, so the 720
		// HLS file wins over the 360 mp4.
		List<VastAdvertisement> ads = parse("<VAST><Ad id=\"42\"><InLine><Impression>http://i/1</Impression>"
				+ "<Error>http://e</Error><Creatives><Creative><Linear><Duration>00:01:05</Duration>"
				+ "<TrackingEvents><Tracking event=\"start\">http://t/s1</Tracking><Tracking event=\"start\">http://t/s2"
				+ "</Tracking><Tracking event=\"complete\">http://t/c</Tracking></TrackingEvents><MediaFiles>"
				+ "<MediaFile type=\"video/mp4\" height=\"360\">http://m/360</MediaFile>"
				+ "<MediaFile type=\"video/mp4\" height=\"1080\">http://m/1080</MediaFile>"
				+ "<MediaFile type=\"video/webm\" height=\"720\">http://m/webm</MediaFile>"
				+ "<MediaFile type=\"application/x-mpegURL\" height=\"720\">http://m/720</MediaFile>"
				+ "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", 720);

		assertEquals(1, ads.size());
		VastAdvertisement ad = ads.get(0);
		assertEquals(42, ad.getAdId());
		assertEquals("http://m/720", ad.getAdUrl());
		// 00:01:05 is 65 seconds, read as 65000 ms.
		assertEquals(65000, ad.getDuration());
		assertEquals(Arrays.asList("http://i/1"), ad.getImpressions());
		// Both start URLs stay under the one event key, in document order.
		assertEquals(Arrays.asList("http://t/s1", "http://t/s2"), ad.getTrackEvents().get("start"));
		assertEquals("http://e", ad.getErrorUrl());
	}

	@Test
	public void anAdWithoutAFileThatFitsIsDropped() {
		// Linear sits straight under Ad here, without InLine or Creatives. Ad 1's only file is
		// 1080 high, above 720, so only ad 2 remains.
		List<VastAdvertisement> ads = parse("<VAST><Ad id=\"1\"><Linear><MediaFile type=\"video/mp4\" height=\"1080\">"
				+ "http://m/big</MediaFile></Linear></Ad><Ad id=\"2\"><Linear><MediaFile type=\"video/mp4\" height=\"480\">"
				+ "http://m/small</MediaFile></Linear></Ad></VAST>", 720);

		assertEquals(1, ads.size());
		assertEquals(2, ads.get(0).getAdId());
	}

	@Test
	public void aDurationWithMillisecondsIsReadAndEachAdKeepsItsOwnErrorUrl() {
		List<VastAdvertisement> ads = parse("<VAST><Ad id=\"1\"><Error>http://e/1</Error><Linear><Duration>00:00:10.500"
				+ "</Duration><MediaFile type=\"video/mp4\" height=\"480\">http://m/1</MediaFile></Linear></Ad>"
				+ "<Ad id=\"2\"><Linear><MediaFile type=\"video/mp4\" height=\"480\">http://m/2</MediaFile></Linear></Ad>"
				+ "</VAST>", 720);

		assertEquals(2, ads.size());
		// The fraction after the seconds adds 500 ms to 10 s. Ad 2 has no Duration, which gives 0,
		// and no Error, so ad 1's URL does not carry over to it.
		assertEquals(10500, ads.get(0).getDuration());
		assertEquals(0, ads.get(1).getDuration());
		assertEquals(null, ads.get(1).getErrorUrl());
	}

	@Test
	public void anAnswerWithoutAdsIsAnError() {
		// An empty VAST root has no Ad at all, and for this input the parser throws instead of
		// returning an empty list.
		assertThrows(IllegalStateException.class, () -> parse("<VAST version=\"3.0\"/>", 720));
	}
}
