/*
 * Holds service and provider key lists. The extra constructor derives both lists from full
 * VodProvider lists.
 */
package tv.privara.aca.api.model

import java.io.Serializable

data class VodProvidersShort(
    val serviceBKeys: List<String>,
    val providerKeys: List<String>
) : Serializable {

    constructor(vodProviders: List<VodProvider>)
        : this(VodFilterKt.getBKeys(vodProviders), vodProviders.map { it.key })
}
