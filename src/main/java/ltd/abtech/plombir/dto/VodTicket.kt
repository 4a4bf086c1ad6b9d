/*
 * Describes a VOD ticket; memberId and state can change after creation, starting as 0 and
 * InProcess.
 */
package ltd.abtech.plombir.dto

data class VodTicket(
    val vodId: Long,
    val endVal: Long,
    val orderId: Long,
    var memberId: Long = 0,
    var state: TicketState = TicketState.InProcess
)
