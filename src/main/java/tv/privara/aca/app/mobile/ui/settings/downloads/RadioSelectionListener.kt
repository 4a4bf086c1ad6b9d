/*
 * Records each tapped radio row in the shared IntRef, so ConfirmClickListener reports the latest
 * selection when OK is pressed.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

internal class RadioSelectionListener(private val selectedIndex: Ref.IntRef) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        selectedIndex.element = which
    }
}
