/*
 * Shows a single-button alert with a given message. show puts the message into the fragment
 * arguments, so a recreated fragment rebuilds the same text. It then adds the dialog under a fixed
 * tag. The OK button has no listener, so tapping it just dismisses the dialog.
 */
package tv.privara.aca.app.mobile.util

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dramevan.NBNTV.R

class OkAlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(arguments?.getString(MESSAGE_KEY))
        builder.setPositiveButton(R.string.ok, null)
        return builder.create()
    }

    companion object {

        private const val MESSAGE_KEY = "MESSAGE_KEY"
        private const val FRAGMENT_TAG = "OkAlertDialogFragmentTag"

        fun show(fragmentManager: FragmentManager, message: String) {
            val dialog = OkAlertDialogFragment()
            dialog.arguments = Bundle().apply {
                putString(MESSAGE_KEY, message)
            }
            dialog.show(fragmentManager, FRAGMENT_TAG)
        }
    }
}
