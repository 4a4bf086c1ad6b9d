/*
 * Retrofit declarations for middleware calls that all go to one jsonRequest endpoint and differ by
 * the action query parameter. Each call returns a Flowable of MWResponse, whose error code and
 * result can be unwrapped through ApiRequestHandler.unwrapResponse. The VOD list calls share the
 * purchaseTypes, isOfflinePlaybackEnabled and serviceBKeys filters.
 */
package app.api.service;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.model.ChannelTrackingInfo;
import tv.privara.aca.api.model.MWResponse;
import tv.privara.aca.api.model.PromisedPaymentRequestJson;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.model.VodCategoryModel;

public interface JsonRequestApi {

    @GET("jsonRequest?action=getPromisedPaymentStatus")
    Flowable<MWResponse<PromisedPaymentRequestJson>> getPromisedPaymentStatus();

    /**
     * typeDevice is fixed to android in the path; Retrofit leaves a null channelId out of the
     * query.
     */
    @GET("jsonRequest?action=getTrackingInfo&typeDevice=android")
    Flowable<MWResponse<ChannelTrackingInfo>> getTrackingInfo(@Query("channelId") Long id);

    @GET("jsonRequest?action=getMainAssets")
    Flowable<MWResponse<List<VODShortItemModel>>> getMainAssets(
            @Query("purchaseTypes") String purchaseTypes,
            @Query("isOfflinePlaybackEnabled") boolean isOfflinePlaybackEnabled,
            @Query("serviceBKeys") String serviceBKeys);

    /**
     * The server sorts results by rating, and startIndex and endIndex select a window of that list
     * for paging.
     */
    @GET("jsonRequest?action=getAllContentShortList&sortType=rating")
    Flowable<MWResponse<List<VODShortItemModel>>> getAllContentShortList(
            @Query("purchaseTypes") String purchaseTypes,
            @Query("isOfflinePlaybackEnabled") boolean isOfflinePlaybackEnabled,
            @Query("serviceBKeys") String serviceBKeys,
            @Query("categoryIds") String categoryId,
            @Query("country") String countryGroup,
            @Query("fromYear") String fromYear,
            @Query("toYear") String toYear,
            @Query("startIndex") int startIndex,
            @Query("endIndex") int endIndex);

    /**
     * The Java flags queryChildren and queryVodIds are sent under the query names extended and
     * getVodIds.
     */
    @GET("jsonRequest?action=getAllCategoryList")
    Flowable<MWResponse<List<VodCategoryModel>>> getAllCategoryList(
            @Query("purchaseTypes") String purchaseTypes,
            @Query("isOfflinePlaybackEnabled") boolean isOfflinePlaybackEnabled,
            @Query("serviceBKeys") String serviceBKeys,
            @Query("extended") boolean queryChildren,
            @Query("getVodIds") boolean queryVodIds);

    /**
     * All parameters are fixed in the path, so the caller supplies no input.
     */
    @GET("jsonRequest?action=getChannelCategoryList&showMultiCategories=true&posterKey=small")
    Flowable<MWResponse<List<ChannelCategoryModel>>> getChannelCategoryList();

    /**
     * A POST with no body; the result comes back in the same model that getPromisedPaymentStatus
     * returns.
     */
    @POST("jsonRequest?action=activatePromisedPayment")
    Flowable<MWResponse<PromisedPaymentRequestJson>> activatePromisedPayment();

    @GET("jsonRequest?action=getCountries")
    Flowable<MWResponse<List<String>>> getCountries();
}
