/*
 * Answers fetchUrl at once and synchronously with the ad's own URL, and never reports an error.
 */
package tv.privara.aca.player.aca.content.ads;

import ltd.abtech.plombir.dto.ads.Ad;

import tv.privara.aca.player.aca.content.UrlSource;

class AdUrlSource implements UrlSource {

	final Ad ad;

	AdUrlSource(Ad ad) {
		this.ad = ad;
	}

	@Override
	public void fetchUrl(UrlCallback callback) {
		callback.onUrlReady(ad.getUrl());
	}
}
