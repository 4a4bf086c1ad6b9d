/*
 * Positive-button handler for the quality dialog: it dismisses the dialog and reports the index
 * held in the shared IntRef, which RadioSelectionListener updates.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

internal class ConfirmClickListener(private val onSelected: (Int) -> Unit, private val selectedIndex: Ref.IntRef) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        onSelected(selectedIndex.element)
    }
}
