/*
 * Wraps a mutable list of cards, so holders can add or remove entries in place.
 */
package ltd.abtech.plombir.dto

data class CreditCardResponse(val cards: MutableList<CreditCard>)
