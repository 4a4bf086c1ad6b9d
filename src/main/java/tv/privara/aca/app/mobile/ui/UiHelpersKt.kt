/*
 * Helpers shared by the mobile UI screens: they map a card brand name to a drawable, wrap
 * throwables into error-code exceptions, hide the soft keyboard, show a two-button alert and open
 * a fragment in the right container. Each function is independent and keeps no state between
 * calls.
 */
@file:JvmName("UiHelpersKt")

package tv.privara.aca.app.mobile.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.dramevan.NBNTV.R
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.api.util.error.WrappedError
import tv.privara.aca.app.mobile.AcaActivity
import tv.privara.aca.app.mobile.MasterDetailFragment
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder

/**
 * The match ignores case, so "VISA" and "Visa" both give ic_visa. Any unknown name, including an
 * empty string, falls back to ic_other_credit_card.
 */
@SuppressLint("DefaultLocale")
fun getCreditCardIcon(type: String): Int = when (type.toLowerCase()) {
    "visa" -> R.drawable.ic_visa
    "mastercard" -> R.drawable.ic_mastercard
    "maestro" -> R.drawable.ic_maestro
    "mir" -> R.drawable.ic_mir
    else -> R.drawable.ic_other_credit_card
}

fun Throwable.toExceptionWithErrorCode(): ExceptionWithErrorCode =
    ExceptionWithErrorCode.forThrowable(this)

fun ExceptionWithErrorCode.wrapError() =
    WrappedError(this)

/**
 * Any exception thrown while looking up the input service or hiding the keyboard is swallowed, so
 * callers get no signal of failure.
 */
fun hideKeyboard(view: View) {
    try {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If the input method manager is not active there is nothing to hide, so the call is
        // skipped.
        if (!imm.isActive) return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    } catch (ignore: Exception) {
    }
}

fun Fragment.showCustomAlertWithCancel(
        title: Int,
        message: Int,
        positiveMessage: Int = R.string.ok,
        positiveAction: (() -> Unit)? = null,
        negativeMessage: Int = R.string.cancel,
        negativeAction: (() -> Unit)? = null
) {
    // context!! throws if the fragment is not attached, so call this only while the fragment has a
    // context.
    AlertDialogBuilder(context!!).apply {
        setTitle(title)
        setMessage(message)
        // A null action still dismisses the dialog through the button; it just runs no extra code.
        setPositiveButton(positiveMessage) { _, _ -> positiveAction?.invoke() }
        setNegativeButton(negativeMessage) { _, _ -> negativeAction?.invoke() }
    }.create().show()
}

/**
 * Inside a master-detail parent the fragment is shown in its pane. Otherwise it goes through the
 * hosting activity's current model. If the activity is not an AcaActivity, nothing is opened.
 */
fun Fragment.showFragment(fragment: Fragment, allowSaveState: Boolean = false) {
    val parent = parentFragment
    if (parent is MasterDetailFragment) {
        parent.showInPane(fragment, allowSaveState, null)
    } else {
        (activity as? AcaActivity)?.currentModel?.openFragment(fragment)
    }
}
