/*
 * Provides a VOD service under three signs and fetches playback URLs through a request that
 * returns an IviWatchContext. provideUrl chooses the asset or trailer field, and getIviUrl checks
 * that it is numeric before requesting the URL. The result feeds the UrlCallback and is also kept
 * in mIviWatchContext. The analytics session created here receives this service, so
 * getIviWatchContext gives it the context of the latest successful request.
 */
package tv.privara.frontstagesdk.cache.vod.services.ivi;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.cache.vod.services.UIVodServiceInfo;
import tv.privara.frontstagesdk.cache.vod.services.analytics.VodServiceAnalytics;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.widget.ImageActor;

public class IviServiceImpl extends AbstractVodService {
    private static final String IVI_VOD_SIGN = "IVI_VOD";
    private static final String IVI_SVOD_SIGN = "IVI_SVOD";
    private static final String IVI_TVOD_SIGN = "IVI_TVOD";

    /**
     * Overwritten by every successful URL request and cleared by a failed one; a non-numeric id
     * leaves it unchanged.
     */
    private IviWatchContext mIviWatchContext = null;

    public IviServiceImpl(String serviceId) {
        super(
            serviceId,
            new UIVodServiceInfo(
                R.string.hubmenu_item_ivi,
                R.drawable.hub_icon_ivi,
                R.drawable.special_hub_icon_ivi,
                true) {

            @Override
            public ImageActor getLogo() {
                return AbstractVodService.getLogo(R.drawable.ivi_watermark);
            }

        });
    }

    private void getIviUrl(String iviId, boolean isTrailer, final UrlCallback callback) {
        try {
            // This only validates the id: the string itself is sent, and a null or non-numeric id
            // throws NumberFormatException before any request is made.
            Long.parseLong(iviId);
            RequestManager.getIviVideoUrl(iviId, isTrailer, new GdxRequestResultReceiver2() {

                @Override
                public void onGdxRequestError(final BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                    // Cleared so that getIviWatchContext no longer returns an earlier item's
                    // context after a failure.
                    mIviWatchContext = null;
                    callback.onError(error);
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                    mIviWatchContext = (IviWatchContext)result;
                    // The URL is read from the stored context, so the field is already set when
                    // the callback runs.
                    callback.onReceived(mIviWatchContext.getUrl());
                }
            }, this);

        } catch (NumberFormatException e) {
            Log.w(Logger.GL, "Can't parse ivi content id");
            // Fallback: the raw field becomes the URL, e.g. "abc" is passed on unchanged.
            callback.onReceived(iviId);
        }
    }

    @Override
    public VodServiceAnalytics createVodServiceAnalyticsSession(WatchingController watchingController) {
        return new IviServiceAnalytics(this, watchingController);
    }

    public IviWatchContext getIviWatchContext() {
        return mIviWatchContext;
    }

    @Override
    public String getLibraryDescription(VODShortItemModel vod) {
        // Non-movie items get an empty description.
        return (vod.movie)? super.getLibraryDescription(vod) : "";
    }

    @Override
    public List<String> getServiceSigns(boolean onlyWithSubscription) {
        // Ignores onlyWithSubscription, so TVOD is always included, and it also counts as a
        // subscription sign below.
        return Arrays.asList(IVI_VOD_SIGN, IVI_SVOD_SIGN, IVI_TVOD_SIGN);
    }

    @Override
    protected List<String> getSubscriptionServiceSign() {
        return Arrays.asList(IVI_VOD_SIGN, IVI_SVOD_SIGN, IVI_TVOD_SIGN);
    }

    @Override
    public boolean isAlive() {
        // The service is alive only if the base check passes and isSubscriptionNotEmpty holds.
        return super.isAlive() && isSubscriptionNotEmpty();
    }

    @Override
    protected boolean isMasterService(String sign) {
        return IVI_VOD_SIGN.equalsIgnoreCase(sign);
    }

    @Override
    public void provideUrl(Series episode, UrlCallback callback) {
        getIviUrl(episode.srcAssetFile, false, callback);
    }

    @Override
    public void provideUrl(VODItemModel vod, boolean trailer, UrlCallback callback) {
        // Here the trailer flag both picks the field and is forwarded to the request.
        getIviUrl((trailer)? vod.srcTrailerFile : vod.srcAssetFile, trailer, callback);
    }
}
