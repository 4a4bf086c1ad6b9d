/*
 * Retrofit call that fetches raw VAST XML as a string from the given URL.
 */
package ltd.abtech.plombir.ads.api;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface VastAdsService {
    @GET
    Flowable<String> getAdsXml(@Url String url);
}
