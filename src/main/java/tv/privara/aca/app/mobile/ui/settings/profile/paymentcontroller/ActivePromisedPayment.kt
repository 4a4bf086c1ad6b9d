/*
 * Holds the currently active promised payment, with defaults already filled in by the mapper.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

data class ActivePromisedPayment(
    val isActive: Boolean,
    val sumAvailable: Int,
    val name: String,
    val validUntil: Long
)
