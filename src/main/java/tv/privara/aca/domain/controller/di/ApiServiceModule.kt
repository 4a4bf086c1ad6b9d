/*
 * Builds the MWApiService through MWRetrofitFactory and hands it functions instead of values, so
 * the server url and the user agent are read whenever the factory calls them. The server url
 * depends on whether a household exists.
 */
package tv.privara.aca.domain.controller.di

import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.api.retrofit.MWRetrofitFactory
import tv.privara.aca.common.connectivity.Services
import tv.privara.aca.domain.controller.playback.HouseholdController

internal class ApiServiceModule {

    fun createApiService(authController: HouseholdController): MWApiService {
        val configManager = Services.getAppConfig()

        val factory = MWRetrofitFactory(
                { configManager.getRetrofitServerUrl(authController.hasHousehold()) },
                { configManager.userAgent }
        )

        return factory.create()
    }


}
