/*
 * Carries one credit card's id, number and type as read-only values.
 */
package ltd.abtech.plombir.dto

data class CreditCard(val cardId: Long, val number: String, val type: String)
