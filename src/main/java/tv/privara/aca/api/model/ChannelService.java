/*
 * Service with its list of channels, built either from JSON or from a ServiceModel and a ready
 * channel list. Both constructors finish by setting the PVR flag from the service sign. Services
 * sort by name.
 */
package tv.privara.aca.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class ChannelService extends Entity implements Comparable<ChannelService> {
	private static final String CHANNELS_KEY = "channels";
	
	private List<ShortChannel> channels;
	private ServiceModel service;
	private boolean isPVRService;
	
	public ChannelService(JSONObject json) {
		super(json);
		channels = new ArrayList<ShortChannel>();
		// The service fields are read from the same JSON object as the channel array.
		service = new ServiceModel(json);
		try {
			// A missing or malformed channels array is logged. Channels parsed before the error
			// stay in the list, and with no array the list stays empty.
			JSONArray jsChannels = json.getJSONArray(CHANNELS_KEY);
			for (int i = 0; i < jsChannels.length(); i++) {
				ChannelModel channel = new ChannelModel(jsChannels.getJSONObject(i));
				channels.add(new ShortChannel(channel));
			}
		} catch (JSONException e) {
			Logger.logError(Logger.DATABASE, e);
		}
		// Must run after the service is set, since it reads service.sign.
		checkPvrService();
	}
	
	public ChannelService(ServiceModel service, List<ShortChannel> channels) {
		super(service.id);
		this.service = service;
		this.channels = channels;
		checkPvrService();
	}
	
	private void checkPvrService() {
		// The sign is matched against ALLPVR ignoring case.
		isPVRService = service.sign.equalsIgnoreCase("ALLPVR");
	}
	
	@Override
	public int compareTo(ChannelService another) {
		// Orders by service name using String.compareTo, so the order is case-sensitive.
		return getName().compareTo(another.getName());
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

	public boolean isPVRService() {
		return isPVRService;
	}
}
