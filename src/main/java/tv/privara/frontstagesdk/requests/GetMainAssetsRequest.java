/*
 * Requests the main assets list from the open API server instead of the default server URL,
 * sending a fixed set of service keys. buildUrl adds those keys after the base parameters.
 * getServerApiUrl reads the open API address from the config manager, and processJsonResponse maps
 * the result entries into VODShortItemModel objects.
 */
package tv.privara.frontstagesdk.requests;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public final class GetMainAssetsRequest extends SubscriberRequest<List<? extends VODShortItemModel>> {
    public GetMainAssetsRequest() {
        super("getMainAssets");
    }

    @Override
    protected void buildUrl( UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(builder, "builder");
        super.buildUrl(builder);
        // The service key list is a constant comma-separated string; to change which services are
        // included, edit this literal.
        builder.addParam("serviceBKeys", "MEGOGO_VOD,MEGOGO_SVOD,MEGOGO_TVOD,IVI_VOD,IVI_SVOD,AMEDIA_PREMIUM,CT_MOVIES,CT_SERIES,VOD_MAIN");
    }
    
    @Override
    protected String getServerApiUrl() {
        String serverOpenApiUrl = TheApplication.getConfigManager().getServerOpenApiUrl();
        Intrinsics.checkNotNullExpressionValue(serverOpenApiUrl, "getConfigManager().serverOpenApiUrl");
        // A null address from the config manager throws here instead of being used to build the
        // request URL.
        return serverOpenApiUrl;
    }
    
    @Override
    protected List<VODShortItemModel> processJsonResponse( JSONObject jsonObject) throws JSONException {
        List resultEntitesFrom = SubscriberRequest.getResultEntitesFrom(jsonObject, itemJson -> new VODShortItemModel(itemJson));
        Intrinsics.checkNotNullExpressionValue(resultEntitesFrom, "getResultEntitesFrom(res\u2026{ VODShortItemModel(it) }");
        return resultEntitesFrom;
    }

}
