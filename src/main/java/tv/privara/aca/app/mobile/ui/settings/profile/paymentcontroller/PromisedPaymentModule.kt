/*
 * Dagger module that supplies PromisedPaymentController wherever a PromisedPaymentContract is
 * injected.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

import dagger.Module
import dagger.Provides

@Module
class PromisedPaymentModule {

    @Provides
    fun providePromisedPaymentController(promisedPaymentController: PromisedPaymentController): PromisedPaymentContract {
        return promisedPaymentController
    }
}
