/*
 * Caches the currency list for the service found by setServiceList, whose sign is "Currency" in
 * any letter case. update requests currencies for that service's id and does nothing until such a
 * service has been found.
 */
package tv.privara.frontstagesdk.cache;

import java.util.List;

import tv.privara.frontstagesdk.model.Currency;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

public class CurrencyCache extends ResponseCache<List<Currency>> {
  
  private static final class CurrencyCacheHolder {
    static final CurrencyCache INSTANCE = new CurrencyCache();
  }

  public static CurrencyCache getInstance() {
    return CurrencyCacheHolder.INSTANCE;
  }
  
  private ServiceModel service;
  
  private CurrencyCache() {}
  
  public ServiceModel getService() {
    return service;
  }
  
  public void setServiceList(final List<ServiceModel> services) {
    // The first match wins; without a match the previously found service stays.
    for (ServiceModel service : services) {
      if ("Currency".equalsIgnoreCase(service.sign)) {
        this.service = service;
        return;
      }
    }
  }

  @Override
  protected void update(RequestResultReceiver requestResultReceiver) {
    // Read once so the null check and the id come from the same service.
    final ServiceModel service = this.service;
    if (service != null)
      RequestManager.getCurrencies(service.id, getResultReceiver(), this);
  }
}
