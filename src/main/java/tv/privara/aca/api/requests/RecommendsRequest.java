/*
 * Fetches recommendations of every type. It sets a Gson type token instead of overriding
 * `parseResult`.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.RecommendationsModel;

public class RecommendsRequest extends ApiRequest<RecommendationsModel> {

    public RecommendsRequest() {
        super("getRecommends");

        // This token is needed so the reply is decoded as the wrapped `RecommendationsModel` type.
        setTypeToken(new RecommendationsTypeToken());
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("recommendType", "ALL");
    }
}
