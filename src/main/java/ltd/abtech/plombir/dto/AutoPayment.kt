/*
 * Holds an auto-payment record in which every field defaults to null, so any subset may be given.
 */
package ltd.abtech.plombir.dto

data class AutoPayment(
    val dogId: String? = null,
    val amount: Int? = null,
    val interval: Int? = null,
    val taskId: String? = null,
    val cardNumber: String? = null,
    val startDate: Long? = null
)
