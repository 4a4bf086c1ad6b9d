/*
 * Forwards username changes from the household controller to the presenter's view as a user
 * message; status and household changes are ignored, and nothing is shown when no view is
 * attached.
 */
package tv.privara.aca.app.mobile

import tv.privara.aca.api.model.Household
import tv.privara.aca.domain.controller.playback.HouseholdController

internal class AuthStateListener(
        private val presenter: AcaPresenter
) : HouseholdController.HouseholdListener {

    override fun onStatusChanged() {}

    override fun onHouseholdChanged(household: Household?) {}

    override fun onHouseholdReplaced(old: Household?, selected: Household?) {}

    override fun onUserNameChanged(username: String?, isAdmin: Boolean) {
        presenter.acaView?.showUserMessage(username, isAdmin)
    }
}
