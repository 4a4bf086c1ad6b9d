/*
 * Holds the slider's state for the presenter. It takes loading, data and error callbacks and
 * exposes observable fields for data binding. It closes the fragment on errors or when there is
 * nothing to show. Items are appended at once, or after a 400 ms delay while showing is true. The
 * companion binding adapters push items, loading and showing into a SliderView and keep a one-shot
 * pending page index shared by every instance.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

import android.os.Handler
import android.os.Looper
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.common.Logger

class SliderViewModel(private val fragment: SliderFragment)
    : BaseObservable(), SliderItemsView {

    private val delayMillis = 400L
    /**
     * Tasks posted here run on the UI thread, and clearPendingCallbacks removes every one of them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    val items: ObservableArrayList<SliderItem> = ObservableArrayList()
    val loading = ObservableBoolean(true)
    val visible = ObservableBoolean(true)
    val showing = ObservableBoolean(false)

    fun clearPendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun showError(throwable: ExceptionWithErrorCode?) {
        if (throwable != null) {
            Logger.logError(Logger.CONTROLLER, throwable.originalCause.message)
        }
        fragment.finishWithCallback()
    }

    override fun showLoading(loading: Boolean) {
        this.loading.set(loading)
    }

    override fun showData(items: List<SliderItem>?) {
        // A null or empty list closes the fragment instead of showing an empty slider.
        if (items.isNullOrEmpty()) {
            fragment.finishWithCallback()
        } else {
            val showing = this.showing.get()
            if (showing) {
                // Clearing first keeps only the latest delayed list, so a new list within 400 ms
                // replaces the earlier task.
                clearPendingCallbacks()
                val task = Runnable { appendItems(items) }
                mainHandler.postDelayed(task, delayMillis)
            } else if (!showing) {
                clearPendingCallbacks()
                appendItems(items)
            }
        }
    }

    fun appendItems(items: List<SliderItem>) {
        // Items are filled only once, and any list arriving after the first non-empty one is
        // ignored.
        if (this.items.isEmpty()) {
            this.items.addAll(items)
            // The delayed open ends with its items; the binding shows the spinner while it lasts.
            showing.set(false)
            visible.set(true)
            notifyChange()
        }
    }

    companion object {
        /**
         * These companion fields are static and shared by every slider bound through these
         * adapters.
         */
        private var pendingIndex: Int? = null
        private var pendingFlag = false

        @JvmStatic
        fun applyItems(sliderView: SliderView, items: List<SliderItem>) =
                if (items.isEmpty()) sliderView.clear()
                else sliderView.setItems(items)

        @JvmStatic
        fun applyLoading(sliderView: SliderView, loading: Boolean) = sliderView.setLoading(loading)

        @JvmStatic
        fun applyState(sliderView: SliderView, showing: Boolean) {
            // A pending index is used once, only when items exist and showing is true, and is then
            // cleared.
            if (!sliderView.getItems().isEmpty() && pendingIndex != null && pendingFlag && showing) {
                sliderView.rotateToNextPage(pendingIndex)
                clearPending()
            } else if (!sliderView.getItems().isEmpty() && showing) {
                sliderView.rotateToNextPage(null)
            } else if (!showing) {
                // A false showing stops rotation, while a true showing with no items does nothing.
                sliderView.stopRotation()
            }
        }

        fun setPending(position: Int) {
            pendingIndex = position
            pendingFlag = true
        }

        private fun clearPending() {
            pendingIndex = null
            pendingFlag = false
        }

    }
}
