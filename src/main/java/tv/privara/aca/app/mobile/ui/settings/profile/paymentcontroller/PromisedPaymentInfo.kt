/*
 * Groups the household id, the message and both payment states taken from one response.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

data class PromisedPaymentInfo(
    val householdId: Int,
    val message: String,
    val promisedPaymentAvailable: PromisedPaymentAvailable,
    val activePromisedPayment: ActivePromisedPayment
)
