/*
 * Gives a new StbDiscoveryCache on each provideStbHelper call, and the NetworkManager from
 * getInstance() as the StbController. Both methods are package-private, so only classes in this
 * package can call them.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.api.network.StbController;
import tv.privara.aca.domain.data.stb.StbDiscoveryCache;

public class StbModule {

    StbDiscoveryCache provideStbHelper() {
        return new StbDiscoveryCache();
    }

    /**
     * Builds nothing itself and returns whatever NetworkManager.getInstance() yields.
     */
    StbController provideStbController() {
        return NetworkManager.getInstance();
    }

}
