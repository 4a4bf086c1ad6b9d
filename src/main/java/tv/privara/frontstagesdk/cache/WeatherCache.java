/*
 * Singleton response cache for the list of weather locations. setServiceList chooses which service
 * to query, and update sends that service's id to RequestManager; the result flows back through
 * the ResponseCache receiver into the cached value.
 */
package tv.privara.frontstagesdk.cache;

import java.util.List;

import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.WeatherLocation;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

public class WeatherCache extends ResponseCache<List<WeatherLocation>> {

    private ServiceModel mWeatherService;

    private WeatherCache() {
    }

    private static final class WeatherCacheHolder {
        static final WeatherCache INSTANCE = new WeatherCache();
    }

    public static WeatherCache getInstance() {
        return WeatherCacheHolder.INSTANCE;
    }

    public ServiceModel getWeatherService() {
        return mWeatherService;
    }

    /**
     * Keeps the first service whose sign equals "MultiRegionWeather" in any letter case; if no
     * service matches, the previous choice stays, and a null list throws.
     */
    public void setServiceList(List<ServiceModel> serviceList) {
        int length = serviceList.size();
        for (int i = 0; i < length; ++i) {
            ServiceModel service = serviceList.get(i);
            if ("MultiRegionWeather".equalsIgnoreCase(service.sign)) {
                mWeatherService = service;
                break;
            }
        }
    }

    @Override
    protected void update(RequestResultReceiver resultReceiver) {
        // With no weather service chosen, no request is sent.
        if (mWeatherService != null)
            RequestManager.getWeatherLocations(mWeatherService.id, getResultReceiver(), this);
    }
}
