/*
 * Acts as the presenter's view, turning each callback into a call on the fragment or into a change
 * of an observable flag used by data binding. sliderVisible is set by the fragment as the slider
 * shows and hides, and loadingVisible follows showLoading. Showing data means rebuilding the
 * section adapter. The adult policy decides whether the sections are refreshed in place or rebuilt
 * from the presenter's data.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist

import androidx.databinding.ObservableBoolean
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.auth.LoginFragment
import tv.privara.aca.app.mobile.ui.settings.content.PinAlertDialogBuilder
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment
import tv.privara.aca.domain.controller.SettingsStore

class VodServicesListViewModel constructor(private val fragment: VodServicesListFragment): androidx.databinding.BaseObservable(), VodServicesListView {

    val sliderVisible: ObservableBoolean = ObservableBoolean(false)
    val loadingVisible: ObservableBoolean = ObservableBoolean(false)

    override fun showError(exceptionWithErrorCode: ExceptionWithErrorCode) {
        fragment.showError3(exceptionWithErrorCode)
    }

    override fun showLoading(visible: Boolean) {
        loadingVisible.set(visible)
    }

    override fun showData(data: List<VodFilter>) {
        fragment.showSections(data)
    }

    @Suppress("UNCHECKED_CAST")
    override fun showAdultPolicy(newAdultPolicy: VodServicesListPresenter.AdultPolicy) {
        if (newAdultPolicy === VodServicesListPresenter.AdultPolicy.UNLOCK) {
            fragment.refreshSections()
            scrollToEnd()
        }
        if (newAdultPolicy === VodServicesListPresenter.AdultPolicy.LOCK) {
            // If the presenter or its data is null, the list is left as it is.
            val sections = fragment.presenter?.getData()
            if (sections != null) {
                showData(sections)
            }
        }
    }

    override fun showItemState(serviceId: Long, refresh: Boolean) {
        fragment.loadSection(serviceId, refresh)
    }

    override fun showCategories(params: VodServiceCategoriesDropDownFragment.Params) {
        fragment.showCategories(params)
    }

    override fun showPinDialog(iAdultContentCheck: SettingsStore, pinListener: PinAlertDialogBuilder.PinDialogListener) {
        // Builds a new PIN request dialog on each call, using the fragment's context and the given
        // settings store and listener.
        PinAlertDialogBuilder(fragment.context, iAdultContentCheck, PinAlertDialogBuilder.Type.REQUEST, pinListener).show()
    }

    override fun hideProgress() {
        // Hiding goes through LoginFragment.hide with the fragment manager, while showLoading
        // only sets loadingVisible.
        LoginFragment.hide(fragment.fragmentManager)
    }

    private fun scrollToEnd() {
        fragment.scrollToEnd()
    }

}
