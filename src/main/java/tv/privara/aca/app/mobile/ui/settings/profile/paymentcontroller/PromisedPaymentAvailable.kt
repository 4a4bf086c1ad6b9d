/*
 * Holds whether a promised payment can be taken, and the terms of that payment.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

data class PromisedPaymentAvailable(
    val isAvailable: Boolean,
    val sumAvailable: Int,
    val name: String,
    val validUntil: Long
)
