/*
 * Base list fragment that wraps an adapter from the subclass in a ListState and binds it into
 * recycler_layout. Subclasses push loading, empty and item changes into that observable state
 * through the public setters. On start it casts the parent fragment to CardsView and registers
 * itself there as the action target, dropping the reference on destroy. An error is offered first
 * to the parent, then to the subclass hook, and only if both decline is it shown in an alert
 * dialog. Before onCreateView has built the state, the setters do nothing.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dramevan.NBNTV.R
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.wrapError
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder

abstract  class BaseListFragment<D> : Fragment(), ActionCallback {

    private var contentControl: CardsView? = null
    private var state: ListState<D>? = null

    interface Retryable {
        fun onRetry()
    }

    interface ItemFilter<I> {
        fun accept(item: I): Boolean
    }

    /**
     * Observable state read by the bound layout; it lives as long as the view created in
     * onCreateView.
     */
    class ListState<D>(
            val context: Context,
            val asyncListAdapter: ListAdapter<D, out RecyclerView.ViewHolder>,
            placeholderRes: Int?,
            title: String? = null) {

        /**
         * A null title becomes an empty string, so the binding never sees null.
         */
        val title = ObservableField(title ?: "")
        val loading = ObservableBoolean(false)
        val placeholderRes = ObservableField(placeholderRes)
        val empty = ObservableBoolean(false)

        fun setItems(items: List<D>) {
            // ListAdapter diffs the new list against the current one before updating rows.
            asyncListAdapter.submitList(items)
        }
    }

    abstract fun createAdapter(): ListAdapter<D, out RecyclerView.ViewHolder>

    @get:StringRes
    abstract val placeholderRes: Int

    abstract val title: String?

    @CallSuper
    protected open fun handleThrowable(throwable: Throwable): Boolean = false

    fun setLoading(loading: Boolean) {
        state?.loading?.set(loading)
    }

    fun setInteractive(interactive: Boolean) {
        // This forwards to the parent's setLoading, so interactive = true makes the parent's trash
        // icon visible.
        contentControl?.setLoading(interactive)
    }

    fun setEmpty(empty: Boolean) {
        state?.empty?.set(empty)
    }

    fun setItems(items: List<D>) {
        state?.setItems(items)
    }

    fun handleErrorOrShow(exceptionWithErrorCode: ExceptionWithErrorCode, afterFailed: () -> Unit = {}) {
        // A null parent gives null, which is not true, so handling falls through to the next step.
        if (contentControl?.showError(exceptionWithErrorCode) == true) {
            return
        }
        if (handleThrowable(exceptionWithErrorCode)) {
            return
        }
        val error = exceptionWithErrorCode.wrapError()
        // Throws if the fragment is no longer attached to a context.
        val dialogBuilder = AlertDialogBuilder(context!!)
        dialogBuilder.setTitle(error.title)
        dialogBuilder.setMessage(error.message)
        dialogBuilder.setPositiveButton(R.string.ok, DialogDismissListener(afterFailed))
        dialogBuilder.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val asyncListAdapter = createAdapter()
        // A fresh state is built each time the view is recreated, replacing the one used by the
        // setters.
        state = ListState(
                context!!,
                asyncListAdapter,
                placeholderRes,
                title
        )
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.recycler_layout, container, false)
        // 40 is the binding variable id of the list state in recycler_layout
        binding.setVariable(40, state!!)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        contentControl = null
    }

    override fun onStart() {
        super.onStart()

        // If the parent is not a CardsView, this is null, and setInteractive and the parent error
        // step become no-ops.
        contentControl = parentFragment as? CardsView

        contentControl?.setAction(this)
    }
}
