/*
 * Callbacks that a player reports to for one ad: start, quartile progress, completion, errors,
 * mute toggles and full-screen changes.
 */
package ltd.abtech.plombir.ads;

import ltd.abtech.plombir.dto.ads.Ad;
import ltd.abtech.plombir.dto.ads.VastAd;

public interface BaseAdsTracker {
    void trackCompleted(Ad ad);

    void trackError(Ad ad);

    void trackMuteUnmute(Ad ad, boolean muted);

    void trackQuartile(Ad ad, VastAd.Quartile quartile);

    void trackScreenMode(Ad ad, boolean fullScreen);

    void trackStart(Ad ad);
}
