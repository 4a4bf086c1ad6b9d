package tv.privara.aca.api.requests;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.common.Logger;

/**
 * The request for getting {@link Household} for the user
 * represented by the given credentials.
 */
public class LoginHousehold extends HouseholdRequest2 {
    private StringPair credentials;

    public LoginHousehold(StringPair credentials) {
        // A null pair is passed on to LoginRequest, which then sends no user name or password.
        this.credentials = credentials;
    }

    @Override
    public Household execute() {
        String password = runChild(new LoginRequest(credentials));
        Logger.logVerbose(Logger.REQUEST, password);
        return loadHousehold();
    }
}
