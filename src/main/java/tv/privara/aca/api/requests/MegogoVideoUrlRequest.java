/*
 * Resolves a playable stream address for a video by running a child MggVideoRequest and reading
 * data.src from its reply. execute fetches once, and if the result is not an m3u8 url it signs in
 * through MggSigninRequest (when the feature flag allows it) and then fetches one more time. A
 * reply whose result field is not "ok" aborts with a RuntimeException. A second invalid url raises
 * an ExceptionWithErrorCode built from the movie-not-found resource code.
 */
package tv.privara.aca.api.requests;

import java.net.MalformedURLException;

import org.json.JSONObject;

import app.resources.HouseholdProvider;
import app.resources.IntegerResources;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class MegogoVideoUrlRequest extends NestedRequest<String>
{
    private final long videoId;

    public MegogoVideoUrlRequest (long videoId)
    {
        super("getMggVideo");
        this.videoId = videoId;
    }

    private static String parseSource (JSONObject response)
    {
        // Returns null when the reply has no data object; when data lacks src, optString returns
        // its default instead.
        JSONObject data = response.optJSONObject("data");

        return data != null ? data.optString("src") : null;
    }

    private static boolean isResultOk (JSONObject response)
    {
        // The comparison ignores case, so "OK" also passes; a missing result field fails.
        return "ok".equalsIgnoreCase(response.optString("result"));
    }

    private JSONObject fetchResponse ()
    {
        JSONObject response = runChild(new MggVideoRequest(videoId));

        // Any reply that fails this check ends the whole request, including the retry fetch in
        // execute, after the reply is logged verbosely.
        if (!isResultOk(response))
        {
            Logger.logVerbose(Logger.REQUEST, response);
            throw new RuntimeException("Bad megogo response");
        }

        return response;
    }

    private void ensureAuthenticated ()
    {
        // When the flag is off this returns without signing in, so execute simply fetches a second
        // time under the same session.
        if (!Services.getFeatureFlags().isMggSigninAllowed())
            return;

        Household household = HouseholdProvider.getHousehold();

        // With the flag on, a missing household stops execute here before the second fetch.
        if (household == null)
            throw new IllegalStateException("Authentication required");

        runChild(new MggSigninRequest(household.getId()));
    }

    @Override
    public String execute ()
    {
        String url = parseSource(fetchResponse());
        boolean isUrlValid = CommonUtils.isM3u8Url(url);

        // On an invalid url, sign in and fetch it once more
        if (!isUrlValid)
        {
            ensureAuthenticated();
            // The second fetch can throw on a non-ok result just like the first.
            url = parseSource(fetchResponse());
            isUrlValid = CommonUtils.isM3u8Url(url);
        }

        if (!isUrlValid)
        {
            ExceptionWithErrorCode exception = ExceptionWithErrorCode.forCode(CommonUtils.getIntegerResource(IntegerResources.srv_err_movie_not_found));
            // The rejected url, which may be null, is recorded in the cause's message so the
            // failure can be traced.
            exception.setCause(new MalformedURLException("Bad megogo video url: " + url));

            throw exception;
        }

        return url;
    }
}
