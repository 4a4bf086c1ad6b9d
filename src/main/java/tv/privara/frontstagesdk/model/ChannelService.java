/*
 * Groups a service with its channels, each reduced to a ShortChannel. It is built either from a
 * ServiceModel and a list or from JSON whose "channels" array holds full channel objects. The id
 * comes from Entity, so equality follows the id.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class ChannelService extends Entity {

    public static final String ALL_PVR_SIGN = "ALLPVR";
    private static final String CHANNELS_KEY = "channels";

    private ServiceModel service;
    private List<ShortChannel> channels = new ArrayList<>();

    /**
     * The caller's list is used as given, and the id is taken from service.id.
     */
    public ChannelService(ServiceModel service, List<ShortChannel> channels) {
        super(service.id);
        this.service = service;
        this.channels = channels;
    }

    /**
     * Entity reads the id, and ServiceModel parses the same object. A missing or malformed
     * channels array is logged and leaves channels with whatever was added before the failure,
     * which is an empty list if the key is absent.
     */
    public ChannelService(JSONObject json) {
        super(json);
        service = new ServiceModel(json);
        try {
            JSONArray channelArray = json.getJSONArray(CHANNELS_KEY);
            for (int i = 0; i < channelArray.length(); i++) {
                ChannelModel channel = new ChannelModel(channelArray.getJSONObject(i));
                channels.add(new ShortChannel(channel));
            }
        } catch (JSONException ex) {
            Log.e(Logger.DATACACHE, ex);
        }
    }

    public static List<ServiceModel> toServiceModelList(List<ChannelService> channelServices) {
        List<ServiceModel> serviceModels = new ArrayList<>(channelServices.size());
        for (int i = 0; i < channelServices.size(); i++) {
            serviceModels.add(channelServices.get(i).getService());
        }
        return serviceModels;
    }

    public List<ShortChannel> getChannels() {
        return channels;
    }
    
    public String getName() {
        return service.name;
    }

    public ServiceModel getService() {
        return service;
    }
    
    public boolean isAllPvr() {
        // The comparison ignores case, so "allpvr" matches. A null sign gives false.
        return ALL_PVR_SIGN.equalsIgnoreCase(service.sign);
    }
}
