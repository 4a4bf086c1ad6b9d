/*
 * Three order variants: account, web card, and linked card, which also holds a card id and an
 * amount. Each variant carries pricing matrix and member ids, and its toString prints a short
 * variant label instead of the full class name.
 */
package ltd.abtech.plombir.domain.ordervod

sealed class OrderInfo {
    abstract val pricingMatrixId: Long
    abstract val memberId: Long

    data class AccountOrderInfo(override val pricingMatrixId: Long, override val memberId: Long) : OrderInfo() {
        override fun toString() = "Account(pricingMatrixId=$pricingMatrixId, memberId=$memberId)"
    }
    data class WebCardOrderInfo(override val pricingMatrixId: Long, override val memberId: Long) : OrderInfo() {
        override fun toString() = "WebCard(pricingMatrixId=$pricingMatrixId, memberId=$memberId)"
    }
    data class LinkedCardOrderInfo(val cardId: Long, val amount: Float, override val pricingMatrixId: Long, override val memberId: Long) : OrderInfo() {
        override fun toString() = "LinkedCard(cardId=$cardId, amount=$amount, pricingMatrixId=$pricingMatrixId, memberId=$memberId)"
    }
}
