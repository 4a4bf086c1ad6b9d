/*
 * Turns nullable promised-payment JSON into non-null models, and fills every missing value with a
 * default of false, 0 or an empty string. mapToPromisedPaymentInfo is the entry point and calls
 * the other two functions for its nested parts.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

import tv.privara.aca.api.model.ActivePromisedPaymentJson
import tv.privara.aca.api.model.PromisedPaymentAvailableJson
import tv.privara.aca.api.model.PromisedPaymentRequestJson

fun mapToActivePayment(json: ActivePromisedPaymentJson?): ActivePromisedPayment {
    return with(json) {
        val isActive = json?.isActive ?: false
        // Only the first entry of parameters is read. If the list is null or empty, sumAvailable
        // and validUntil become 0 and name is empty, so a null list gives (isActive, 0, "", 0).
        val parameter = json?.parameters?.firstOrNull()
        val sumAvailable = parameter?.sumAvailable ?: 0
        val name = parameter?.name ?: ""
        val validUntil = parameter?.validUntil ?: 0
        ActivePromisedPayment(isActive, sumAvailable, name, validUntil)
    }
}

fun mapToAvailable(json: PromisedPaymentAvailableJson?): PromisedPaymentAvailable {
    return with(json) {
        val isAvailable = json?.isAvailable ?: false
        val parameter = json?.parameters?.firstOrNull()
        val sumAvailable = parameter?.sumAvailable ?: 0
        val name = parameter?.name ?: ""
        val validUntil = parameter?.validUntil ?: 0
        PromisedPaymentAvailable(isAvailable, sumAvailable, name, validUntil)
    }
}

/**
 * The response object itself must not be null; only its fields may be missing, and a missing
 * householdId becomes 0.
 */
fun mapToPromisedPaymentInfo(promisedPaymentRequestJson: PromisedPaymentRequestJson): PromisedPaymentInfo {
    return promisedPaymentRequestJson.run {
        val householdId = promisedPaymentRequestJson.householdId ?: 0
        val message = promisedPaymentRequestJson.message ?: ""
        val activePromisedPayment = mapToActivePayment(promisedPaymentRequestJson.activePromisedPaymentJson)
        val promisedPaymentAvailable = mapToAvailable(promisedPaymentRequestJson.promisedPaymentAvailableJson)

        PromisedPaymentInfo(householdId, message, promisedPaymentAvailable, activePromisedPayment)
    }
}
