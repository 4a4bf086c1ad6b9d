/*
 * Shared base for the VOD payment dialogs: it injects its dependencies through Dagger in onCreate,
 * exposes the current order through orderController, and cancels that order whenever the dialog is
 * cancelled.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import tv.privara.aca.domain.controller.vod.VodOrderController
import tv.privara.aca.domain.controller.vod.VodOrderParams

abstract class BasePayDialog : AppCompatDialogFragment(), HasSupportFragmentInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var vodOrderUseCase: VodOrderController

    /**
     * Read again from vodOrderUseCase.currentContent on every access, so subclasses and listeners
     * write into the controller's current order.
     */
    val orderController: VodOrderParams
        get() = vodOrderUseCase.currentContent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens after super.onCreate, so subclasses must call super.onCreate before
        // touching any injected field.
        AndroidSupportInjection.inject(this)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        vodOrderUseCase.cancelOrder()
    }
}
