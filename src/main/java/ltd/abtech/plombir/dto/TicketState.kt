/*
 * Models a ticket's state: in process, completed, or awaiting credit confirmation with a message.
 */
package ltd.abtech.plombir.dto

sealed class TicketState {
    object InProcess: TicketState()
    object Completed: TicketState()
    data class WaitForCreditConfirm(val message: String): TicketState()
}
