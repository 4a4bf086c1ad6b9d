/*
 * Called when the Firebase instance ID token changes; it fetches the new token and sends it,
 * together with the current household, through the push registrar singleton.
 */
package tv.privara.aca.domain.controller.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import tv.privara.aca.common.Logger;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.PushRegistrar;

public class InstanceIDListenerService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.logWarn(Logger.CONTROLLER, "Refreshed token received");

        PushRegistrar pushRegistrar = PushRegistrar.getInstance();
        // The household is read from the locator's controller at refresh time and passed
        // unchanged, so the token is tied to whichever household is current then.
        Household household = ComponentLocator.getHouseholdController().getHousehold();
        pushRegistrar.sendTokenToServer(household, refreshedToken);
    }
}
