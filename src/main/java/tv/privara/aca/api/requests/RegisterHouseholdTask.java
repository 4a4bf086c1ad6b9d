/*
 * Runs household registration inside AuthenticatedRequest. If the app config is not yet updated,
 * it first calls prepare and verifySession, then runs RegisterHouseholdRequest as a child and
 * returns its result.
 */
package tv.privara.aca.api.requests;

import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.common.connectivity.Services;

/**
 * Registers a new household.
 */
public class RegisterHouseholdTask extends AuthenticatedRequest<String> {
    public RegisterHouseholdTask(String deviceId, String macId, String promocode, ServiceModel.FeeType feeType) {
        super("registerNewHousehold", deviceId);
        this.macId = macId;
        this.feeType = feeType;
        this.deviceId = deviceId;
        this.promocode = promocode;
    }

    @Override
    public String execute() {
        if (!Services.getAppConfig().isConfigUpdated()) {
            prepare();
            verifySession();
        }
        // An empty deviceId fails here, in the child's constructor, with IllegalArgumentException.
        return runChild(new RegisterHouseholdRequest(deviceId, macId, promocode, feeType));
    }

    private final ServiceModel.FeeType feeType;
    private final String macId, deviceId, promocode;
}
