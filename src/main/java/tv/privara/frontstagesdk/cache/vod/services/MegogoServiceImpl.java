/*
 * Provides a VOD service under three signs and decides which signs to report for the current
 * subscription state. It also turns an item's source field into a playback URL. provideUrl picks
 * the asset or trailer field and hands it to getMegogoUrl. That method requests the URL
 * asynchronously and answers through the UrlCallback, or passes the field itself on when it is not
 * numeric.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.ImageActor;

public class MegogoServiceImpl extends AbstractVodService {
    private static final String MEGOGO_VOD_SIGN = "MEGOGO_VOD";
    private static final String MEGOGO_SVOD_SIGN = "MEGOGO_SVOD";
    private static final String MEGOGO_TVOD_SIGN = "MEGOGO_TVOD";

    private static final String MEGOGO_SIGNS[] = {
        MEGOGO_VOD_SIGN,
        MEGOGO_SVOD_SIGN,
        MEGOGO_TVOD_SIGN
    };

    public MegogoServiceImpl(String serviceId) {
        // The anonymous UIVodServiceInfo subclass replaces the default null logo with a watermark
        // whose height comes from a dimension resource.
        super(
            serviceId,
            new UIVodServiceInfo(
                R.string.hubmenu_item_megogo,
                R.drawable.hub_icon_megogo,
                R.drawable.special_hub_icon_megogo,
                true) {

            @Override
            public ImageActor getLogo() {
                return AbstractVodService.getLogo(R.drawable.megogo_icon, R.dimen.megogo_watermark_height);
            }

        });
    }

    protected MegogoServiceImpl(String serviceId, UIVodServiceInfo serviceInfo) {
        super(serviceId, serviceInfo);
    }

    private void getMegogoUrl(final String megogoId, final UrlCallback callback) {
        try {
            // The id is parsed before the request is built, so a non-numeric or null id throws
            // NumberFormatException here and no request is sent.
            RequestManager.getMegogoVideoUrl(Long.parseLong(megogoId), new GdxRequestResultReceiver2() {

                @Override
                public void onGdxRequestError(final BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                    callback.onError(error);
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                    // The result is cast straight to String, so the request is expected to deliver
                    // the URL text itself.
                    callback.onReceived((String)result);
                }

            }, this);

        } catch (NumberFormatException e) {
            Log.w(Logger.GL, "Can't parse megogoId");
            // Fallback: the raw field becomes the URL, e.g. an id of "abc" is delivered as "abc"
            // and a null id as null.
            callback.onReceived(megogoId);
        }
    }

    @Override
    public String getLibraryDescription(VODShortItemModel vod) {
        // Series and other non-movie items get an empty description.
        return (vod.movie)? super.getLibraryDescription(vod) : "";
    }

    @Override
    public List<String> getServiceSigns(boolean onlyWithSubscription) {
        // Without filtering, all three signs come back as a fixed-size Arrays.asList view of the
        // shared array.
        if (!onlyWithSubscription)
            return Arrays.asList(MEGOGO_SIGNS);

        ArrayList<String> result = new ArrayList<String>();
        for (String sign : MEGOGO_SIGNS) {
            ServiceModel serviceModel = getServiceBySign(sign);
            if (serviceModel != null) {
                // VOD and SVOD are kept whenever their model exists, but TVOD also needs
                // isSubscribed. For example, with all three models present and TVOD unsubscribed,
                // the result is [MEGOGO_VOD, MEGOGO_SVOD].
                if (!sign.equalsIgnoreCase(MEGOGO_TVOD_SIGN) || serviceModel.isSubscribed())
                    result.add(sign);
            }
        }
        return result;
    }

    @Override
    protected List<String> getSubscriptionServiceSign() {
        // TVOD is left out, so only VOD and SVOD count as subscription signs.
        return Arrays.asList(MEGOGO_VOD_SIGN, MEGOGO_SVOD_SIGN);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && isSubscriptionNotEmpty();
    }

    @Override
    protected boolean isMasterService(String sign) {
        return MEGOGO_VOD_SIGN.equalsIgnoreCase(sign);
    }

    @Override
    public void provideUrl(Series episode, UrlCallback callback) {
        getMegogoUrl(episode.srcAssetFile, callback);
    }

    @Override
    public void provideUrl(VODItemModel vod, boolean trailer, UrlCallback callback) {
        getMegogoUrl((trailer)? vod.srcTrailerFile : vod.srcAssetFile, callback);
    }
}
