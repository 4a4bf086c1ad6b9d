/*
 * Holds the mutable state of one VOD order being built and turns it into an OrderInfo request. The
 * chosen PayType decides which OrderInfo subtype toOrder builds, and pricingMatrix must be set
 * before that call. reset returns every field to its default, with payment falling back to the
 * account.
 */
package tv.privara.aca.domain.controller.vod

import ltd.abtech.plombir.domain.ordervod.OrderInfo
import ltd.abtech.plombir.dto.VodTicket
import tv.privara.aca.api.model.PricingMatrix
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.common.Logger

data class VodOrderParams(var vodItem: VODItemModel? = null,
                          var pricingMatrix: PricingMatrix? = null,
                          var ticket: VodTicket? = null,
                          var payType : PayType = PayType.DefaultPayType
){

    sealed class PayType{
        object DefaultPayType: PayType()

        object PointsPayType: PayType()

        data class Card(val cardId: Long): PayType()
    }


    /**
     * Every branch dereferences pricingMatrix with !!, so calling this before it is set throws;
     * only the Card branch also sends the card id and the price converted to Float.
     */
    fun toOrder(timestampS : Long): OrderInfo {
        // Binding payType to a local val allows the smart cast to Card, which a mutable property
        // would not allow.
        return when (val type = payType) {
            is PayType.DefaultPayType ->
               OrderInfo.AccountOrderInfo(pricingMatrix!!.id, timestampS)

            is PayType.PointsPayType ->
                OrderInfo.WebCardOrderInfo(pricingMatrix!!.id, timestampS)


            is PayType.Card ->
                OrderInfo.LinkedCardOrderInfo(type.cardId, pricingMatrix!!.price.toFloat(), pricingMatrix!!.id, timestampS)
        }
    }

    fun hasVodItem() = vodItem != null

    fun reset(){
        Logger.logWarn(Logger.CONTROLLER, "reset vod order params")
        vodItem = null
        pricingMatrix = null
        ticket = null
        payType = PayType.DefaultPayType
    }

}
