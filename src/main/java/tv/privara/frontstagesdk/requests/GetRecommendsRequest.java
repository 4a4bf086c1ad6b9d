/*
 * Requests every recommendation type and leaves parsing to the superclass, which decodes the reply
 * with Gson into a RecommendationsModel, so no processJsonResponse override is needed.
 */
package tv.privara.frontstagesdk.requests;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import tv.privara.frontstagesdk.model.RecommendationsModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetRecommendsRequest extends SubscriberRequest<RecommendationsModel> {

    public static final String NAME = "getRecommends";

    private static final String RECOMMEND_TYPE_KEY = "recommendType";
    private static final String RECOMMEND_TYPE_ALL = "ALL";

    public GetRecommendsRequest() {
        super(NAME);
        // Given an empty field name; the anonymous TypeToken subclass keeps RecommendationsModel
        // as the type Gson parses into.
        setGsonResultField("", new TypeToken<RecommendationsModel>() {
        });
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        // Always sends recommendType=ALL, and no constructor lets a caller narrow it.
        urlBuilder.addParam(RECOMMEND_TYPE_KEY, RECOMMEND_TYPE_ALL);
    }
}
