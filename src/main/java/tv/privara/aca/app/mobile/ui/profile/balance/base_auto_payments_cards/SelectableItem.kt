package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField

/**
 * Observable list item holding its index, a selection callback and a selected flag that starts
 * false.
 */
class SelectableItem(val index: Int, val selector: () -> Unit) : BaseObservable() {

    val selected = ObservableField<Boolean>(false)
}
