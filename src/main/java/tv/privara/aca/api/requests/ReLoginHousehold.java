package tv.privara.aca.api.requests;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.common.Logger;

/**
 * The request for getting {@link Household}.
 * <ul><li>Call <b>reLogin</b></li>
 *     <li>Load the household</li></ul>
 */
public class ReLoginHousehold extends HouseholdRequest2 {
    @Override
    public Household execute() {
        // reLogin needs no credentials. Any failure propagates and skips the household load.
        String password = runChild(new ReLoginRequest());
        Logger.logVerbose(Logger.REQUEST, password != null ? "reLogin returned a credential" : "reLogin returned no credential");
        return loadHousehold();
    }
}
