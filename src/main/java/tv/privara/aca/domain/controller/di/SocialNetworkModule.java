/*
 * Builds a new SocialNetworkManager from whatever Services.getFeatureFlags() returns at the moment
 * of each call.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.domain.social.SocialNetworkManager;

public class SocialNetworkModule {

    SocialNetworkManager provideSocialNetworkManager() {
        return new SocialNetworkManager(Services.getFeatureFlags());
    }

}
