package ltd.abtech.plombir.ads.api;

import io.reactivex.Flowable;

import retrofit2.b.d_2;
import retrofit2.b.t;

/**
 * The full ad URL is supplied per call, and the raw VAST XML comes back as a String.
 */
public interface VastAdsService {
    @d_2
    Flowable<String> getAdsXml(@t String url);
}
