/*
 * Adds a one-shot start position and delay flag to the loader presenter. Each is applied on the
 * next view attach and then reset.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

import app.ui.loader.ObservableLoaderPresenter

class SliderPresenter(compilationsLoader: SliderCompilationsLoader)
    : ObservableLoaderPresenter<List<SliderItem>, SliderViewModel>(compilationsLoader) {
    private var pendingPosition: Int? = null
    fun setStartPosition(pendingPosition: Int) { this.pendingPosition = pendingPosition }

    private var openWithDelay = false
    fun setOpenWithDelay(openWithDelay: Boolean) { this.openWithDelay = openWithDelay }

    override fun onViewAttached() {
        pendingPosition?.let {
            SliderViewModel.setPending(it)
            pendingPosition = null
        }
        // When no view is attached, showing is left untouched but the flag is still reset to
        // false.
        mvpView?.showing?.set(openWithDelay)
        openWithDelay = false
        super.onViewAttached()
    }
}
