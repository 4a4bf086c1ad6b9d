/*
 * Builds the five texts shown for a service subscription: title, description, button title,
 * confirmation title and confirmation message. The factory picks resource strings by the state's
 * type and fills them with the service name, formatted fee, switch target or source name, and the
 * state's date. A null state yields one shared instance whose five texts are all empty.
 */
package tv.privara.aca.app.mobile.ui.subscription

import app.util.FeeFormatter
import com.dramevan.NBNTV.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import tv.privara.aca.api.model.ServiceSubscriptionState
import tv.privara.aca.common.FormatUtils

/**
 * Содержит тексты для отображения информации о подписке
 */
class SubscriptionText(val title: String, val description: String, val buttonTitle: String, val confirmTitle: String, val confirmMessage: String) {

    companion object Factory {

        /**
         * Date, fee and names are computed once before the branch, even for types that don't use
         * them, so a non-null state must have a current service.
         */
        fun fromSubscriptionState(state: ServiceSubscriptionState?): SubscriptionText {
            if (state == null)
                return EMPTY

            val currentService = state.currentService
            val isPvr = currentService.isPVRService
            // Prints only day and month in the default time zone: an instant on 5 March gives
            // "05.03".
            val updateDate = DateTimeFormat.forPattern("dd.MM").print(DateTime(state.date))
            val serviceName = currentService.name
            val serviceFee = FeeFormatter.formatSubscriptionFee(currentService)
            val serviceTo = currentService.serviceSwitchTo
            val serviceFrom = currentService.serviceSwitchFrom


            // The when has no else branch, so as an expression it compiles only if these five
            // branches cover every Type value.
            return when (state.type) {
                //Не подписан
                ServiceSubscriptionState.Type.Unsubscribed -> {
                    val stateTitle = FormatUtils.formatString(R.string.subs_state_unsubscribed_title)
                    val stateDescription = FormatUtils.formatString(R.string.subs_state_unsubscribed_descrtiption)
                    val buttonTitle = FormatUtils.formatString(R.string.subs_state_unsubscribed_btn_title)
                    val confirmTitle = FormatUtils.getString(R.string.subscribing)
                    // The PVR flag selects the service wording over the package wording; fee comes
                    // before name in the arguments.
                    val confirmMessage = FormatUtils.formatString(if (isPvr) R.string.channel_service_subscription_message else R.string.channel_package_subscription_message, serviceFee, serviceName)

                    newInstance(stateTitle, stateDescription, buttonTitle, confirmTitle, confirmMessage)
                }
                //Активная подписка
                ServiceSubscriptionState.Type.Subscribed -> {
                    val stateTitle = FormatUtils.formatString(R.string.subs_state_subscribed_title)
                    val stateDescription = FormatUtils.formatString(R.string.subs_state_subscribed_descrtiption)
                    val buttonTitle = FormatUtils.formatString(R.string.subs_state_subscribed_btn_title)
                    val confirmTitle = FormatUtils.getString(R.string.usubscribing)
                    // Cancelling needs no fee, so only the service name is passed.
                    val confirmMessage = FormatUtils.formatString(if (isPvr) R.string.channel_service_cancel_subscription_message else R.string.channel_package_cancel_subscription_message, serviceName)

                    newInstance(stateTitle, stateDescription, buttonTitle, confirmTitle, confirmMessage)
                }
                //Подписка действует до даты отключения
                ServiceSubscriptionState.Type.SubscribedUntil -> {
                    val stateTitle = FormatUtils.formatString(R.string.subs_state_subscribed_until_title, updateDate)
                    val stateDescription = FormatUtils.formatString(R.string.subs_state_subscribed_until_descrtiption, updateDate)
                    // The button shows the fee because it resubscribes, matching the Unsubscribed
                    // confirmation texts.
                    val buttonTitle = FormatUtils.formatString(R.string.subs_state_subscribed_until_btn_title, serviceFee)
                    val confirmTitle = FormatUtils.getString(R.string.subscribing)
                    val confirmMessage = FormatUtils.formatString(if (isPvr) R.string.channel_service_subscription_message else R.string.channel_package_subscription_message, serviceFee, serviceName)

                    newInstance(stateTitle, stateDescription, buttonTitle, confirmTitle, confirmMessage)
                }
                //Переход на другой пакет
                ServiceSubscriptionState.Type.SubscribedUntilTo -> {
                    val stateTitle = FormatUtils.formatString(R.string.subs_state_subscribed_until_to_title, updateDate)
                    // The target name is read with a safe call, so a missing switch target is
                    // passed to the formatter as null.
                    val stateDescription = FormatUtils.formatString(R.string.subs_state_subscribed_until_to_descrtiption, currentService.serviceSwitchTo?.name, updateDate)
                    val buttonTitle = FormatUtils.formatString(R.string.subs_state_subscribed_until_to_btn_title)
                    val confirmTitle = "Отменить переход"
                    // Literal text rather than a resource; in a string template a null serviceTo
                    // name renders as "null".
                    val confirmMessage = "$updateDate произойдут следующие изменения: ТВ-пакет ${currentService.name} будет отключен, ТВ-пакет ${serviceTo?.name} будет подключен. Отменить изменения?"

                    newInstance(stateTitle, stateDescription, buttonTitle, confirmTitle, confirmMessage)
                }
                //Переход на другой пакет
                ServiceSubscriptionState.Type.WaitingSubscriptionOnFrom -> {
                    val stateTitle = FormatUtils.formatString(R.string.subs_state_waiting_on_from_title, updateDate)
                    val stateDescription = FormatUtils.formatString(R.string.subs_state_waiting_on_from_descrtiption, currentService.serviceSwitchFrom?.name, updateDate)
                    val buttonTitle = FormatUtils.formatString(R.string.subs_state_waiting_on_from_btn_title)
                    val confirmTitle = "Отменить переход"
                    val confirmMessage = "$updateDate произойдут следующие изменения: ТВ-пакет ${serviceFrom?.name} будет отключен, ТВ-пакет ${currentService.name} будет подключен. Отменить изменения?"

                    newInstance(stateTitle, stateDescription, buttonTitle, confirmTitle, confirmMessage)
                }
            }
        }

        private fun newInstance(title: String, description: String, buttonTitle: String, confirmTitle: String, confirmMessage: String): SubscriptionText {
            return SubscriptionText(title, description, buttonTitle, confirmTitle, confirmMessage)
        }

        /**
         * Created once with the companion and reused for every null state.
         */
        private val EMPTY = newInstance("", "", "", "", "")
    }
}
