/*
 * Serializable arguments that pick between the auto-payments list and a cards list; the two Cards
 * variants differ only in their default enabled flag and action button.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards

import java.io.Serializable

sealed class Args : Serializable {

    enum class ActionButton { ADD, OTHER }

    object AutoPayments : Args()
    sealed class Cards(val enabled: Boolean, val actionButton: ActionButton) : Args() {

        /**
         * Defaults are enabled = false with ADD, while Dialog below defaults to enabled = true
         * with OTHER.
         */
        class Fragment(enabled: Boolean = false, actionButton: ActionButton = ActionButton.ADD) : Cards(enabled, actionButton)
        class Dialog(enabled: Boolean = true, actionButton: ActionButton = ActionButton.OTHER) : Cards(enabled, actionButton)
    }
}
