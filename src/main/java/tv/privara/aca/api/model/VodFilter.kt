/*
 * Describes which catalogue items to request: three fixed filters and two filters bound to
 * providers. makeParams turns any filter into a query holding comma-joined service keys and the
 * purchase types string.
 */
package tv.privara.aca.api.model

import android.text.TextUtils
import java.io.Serializable

/**
 * Only Adult sets porno to true. The object filters pass null providers, so their Params carry no
 * service key query.
 */
sealed class VodFilter(
    val purchaseTypes: PurchaseTypes,
    val isDownloadable: Boolean,
    val porno: Boolean = false,
    open val vodProviders: VodProvidersShort? = null) : Serializable {

    data class Params(
        val serviceBKeysQuery: String?,
        val purchaseTypesQuery: String) : Serializable

    object Rentable : VodFilter(PurchaseTypes.Rent, false, false, null)

    object Downloadable : VodFilter(PurchaseTypes.All, true, false, null)

    object Subscribable : VodFilter(PurchaseTypes.Subscription, false, false, null)

    data class Adult(override val vodProviders: VodProvidersShort)
        : VodFilter(PurchaseTypes.Rent, false, true, vodProviders) {

        constructor(providers: List<VodProvider>) : this(VodProvidersShort(providers))
    }

    data class SubscribableProvider(override val vodProviders: VodProvidersShort)
        : VodFilter(PurchaseTypes.Subscription, false, false, vodProviders) {

        constructor(provider: VodProvider) : this(VodProvidersShort(listOf(provider)))
    }

    fun makeParams(): Params {
        // For example, serviceBKeys a and b become "a,b". With no providers the query is null
        // rather than an empty string.
        val vodProviders = vodProviders?.serviceBKeys
        return Params(
            if (vodProviders == null) null else TextUtils.join(",", vodProviders),
            purchaseTypes.types)
    }
}
