/*
 * Base for commands that run under given credentials and fill application-wide state by running
 * child requests one after another through exec. Each setup helper stores what its request
 * returns: BSA properties in the config manager, recommendations in their cache, service groups
 * and members in the caches, and the household as the current user. Failures in the BSA and
 * recommendation steps are logged and swallowed. The service and user steps let their exceptions
 * reach the caller.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.Cache;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public abstract class AuthCommand<T> extends ConfigCommand<T> {

    /**
     * Held for subclasses, which read it through getCredentials; this class does not use it
     * itself.
     */
    private final Creds mCredentials;

    protected AuthCommand(String reqName, Creds creds) {
        super(reqName);
        mCredentials = creds;
    }

    public Creds getCredentials() {
        return mCredentials;
    }

    protected void setupBsaProps() {
        try {
            // Any Throwable, errors included, is caught and only logged as a warning, so a failed
            // BSA lookup never stops the command.
            TheApplication.getConfigManager().setBsaProps(exec(new GetBsaPropsRequest()));
        } catch (Throwable ee) {
            Log.w(Logger.REQUEST, ee);
        }
    }

    protected void setupRecommendations() {
        try {
            RecommendationsCache.getInstance().setValue(exec(new GetRecommendationsCommand()));
        } catch (Exception ee) {
            Log.e(Logger.REQUEST, "Can't get recommendations: ", ee);
            // On failure the recommendations cache is disabled. Only Exception is caught here,
            // unlike setupBsaProps, so Errors still propagate.
            RecommendationsCache.getInstance().setEnabled(false);
        }
    }

    protected void setupServices()
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {

        // Services are fetched before members, and each result is stored as soon as it arrives. If
        // the member request fails, the new service groups are kept but updateCaches does not run.
        List serviceGroups = exec(new GetAllServicesRequest());
        Cache.getInstance().setServiceGroups(serviceGroups);

        List members = exec(new GetMemberListRequest());
        MembersCache.getInstance().setMembers(members);

        // Runs only after both service groups and members are stored, so it works on the new
        // values of both.
        Cache.getInstance().updateCaches();
    }

    protected Household setupUser()
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {

        Household user = exec(new GetHouseholdRequest());
        // The household is set as the current user in the auth manager and is also returned to the
        // caller.
        TheApplication.getAuthManager().setUser(user);

        return user;
    }
}
