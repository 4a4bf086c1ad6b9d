/*
 * Captures the Gson type for a wrapped list of billing infos, so the element type survives
 * erasure.
 */
package tv.privara.aca.api.requests;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import tv.privara.aca.api.model.MWResponse;
import tv.privara.aca.api.model.ServiceBillingInfo;

class ServiceBillingInfoTypeToken extends TypeToken<MWResponse<List<ServiceBillingInfo>>> {
}
