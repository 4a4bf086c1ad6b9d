/*
 * Captures the generic Gson type of the recommendations response, so the full type survives
 * erasure.
 */
package tv.privara.aca.api.requests;

import com.google.gson.reflect.TypeToken;

import tv.privara.aca.api.model.MWResponse;
import tv.privara.aca.api.model.RecommendationsModel;

class RecommendationsTypeToken extends TypeToken<MWResponse<RecommendationsModel>> {
}
