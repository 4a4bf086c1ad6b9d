/*
 * Bundles a list of services with a billing response that may be null.
 */
package tv.privara.aca.api.model

data class ServiceSubscriptionResult(
        val services: List<ServiceModel>,
        val billingResponse: ServiceBillingResponse?
)
