/*
 * Holds a payment URL that may be null.
 */
package ltd.abtech.plombir.dto

data class PaymentUrl(val url: String?)
