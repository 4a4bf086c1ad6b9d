/*
 * Builds the VAST ads provider and the AdsManager that uses it. Both get functions rather than
 * values, so ads config and ad eligibility are evaluated whenever they are called, not once here.
 */
package tv.privara.aca.domain.controller.di

import android.content.Context
import ltd.abtech.plombir.ads.BaseAdsProvider
import ltd.abtech.plombir.ads.api.VastAdsRequestManager
import ltd.abtech.plombir.ads.vast.VastAdsProvider
import tv.privara.aca.common.VodPrefs
import tv.privara.aca.common.connectivity.Services
import tv.privara.aca.domain.controller.ads.AdsManager
import tv.privara.aca.domain.controller.playback.HouseholdController

internal class ProvidersModule {

    fun createVastAdsProvider(vastAdsRequestManager: VastAdsRequestManager, authController: HouseholdController, sharedPrefs: VodPrefs, context: Context): BaseAdsProvider {
        return VastAdsProvider(
                context,
                vastAdsRequestManager,
                { Services.getAppConfig().adsConfigParams },
                PrefsAdapter(sharedPrefs),
                { authController.hasHousehold() && authController.household.hasAdvert() }
        )
    }

    fun createAdsManager(baseAdsProvider: BaseAdsProvider): AdsManager {
        return AdsManager(baseAdsProvider, { Services.getAppConfig().adsConfigParams })
    }

}
