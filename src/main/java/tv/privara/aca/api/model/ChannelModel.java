/*
 * TV channel parsed from JSON, with its service and category ids, its flags and its playlist URL.
 * Parsing fills each field on its own, and a JSONException ends parsing early with the fields read
 * so far kept. The availability checks are layered. isValidForPlay checks only the hidden flag and
 * the playlist URL, isRestrictedForPlay checks age level and subscription, and isAvailable needs
 * the first to pass and the second to fail. Static helpers run the same checks but return false
 * for a null channel.
 */
package tv.privara.aca.api.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;

public class ChannelModel extends MediaItemModel implements AdultContent {
	/**
	 * Integer.MIN_VALUE widened to long, not Long.MIN_VALUE.
	 */
	public static final long INVALID_CHANNEL_ID = Integer.MIN_VALUE;
	public static final long INVALID_TOKEN 		= 0l;
	public static final int UNDEFINED = Integer.MIN_VALUE;
	
	public String contentProvider;
	public String description;
	/**
	 * 0 means no token; hasExpiredToken compares against this value.
	 */
	public long expiredToken = INVALID_TOKEN;
	public long id;
	public int isLocalPvrEnabled;
	public int isPvrEnabled;
	public int isSubscribed;
	public int number;
	public String networkType;
	// Parental control level.
	public int prLevel;
	public int port;
	public String playlist;
	private List<Long> categoryIds;
	private List<Long> mServicesIds;
	private boolean isFavorite;
	private boolean isHidden;
	private JSONArray trackings;

	/**
	 * Numeric flags such as isFavorite and isHidden become true for any value above 0.
	 * isPvrEnabled is kept as a raw int and is later true only when it equals 1.
	 */
	public ChannelModel(JSONObject json) {
		try {
			if (json.has("id")) {
				id = json.getLong("id");
			}
			if (json.has("name")) {
				name = json.getString("name");
			}
			if (json.has("number")) {
				number = json.getInt("number");
			}
			if (json.has("description")) {
				description = json.getString("description");
			}
			if (json.has("srcImgFile")) {
				srcImgFile = json.getString("srcImgFile");
			}
			if (json.has("categoryIds")) {
				categoryIds = CommonUtils.optLongList(json, "categoryIds");
			}
			if (json.has("port")) {
				port = json.getInt("port");
			}
			if (json.has("isPvrEnabled")) {
				isPvrEnabled = json.getInt("isPvrEnabled");
			}
			if (json.has("isLocalPvrEnabled")) {
				isLocalPvrEnabled = json.getInt("isLocalPvrEnabled");
			}
			if (json.has("isSubscribed")) {
				isSubscribed = json.getInt("isSubscribed");
			}
			if (json.has("prLevel")) {
				prLevel = json.getInt("prLevel");
			}
			if (json.has("isFavorite")) {
				isFavorite = json.getInt("isFavorite") > 0;
			}
			if (json.has("isHidden")) {
				isHidden = json.getInt("isHidden") > 0;
			}
			if (json.has("idServices")) {
				mServicesIds = CommonUtils.optLongList(json, "idServices"); 
			}
			if (json.has("playlist")) {
				playlist = json.getString("playlist");
			}
			if (json.has("networkType")) {
				networkType = json.getString("networkType");
			}
			if (json.has("contentProvider")) {
				contentProvider = json.getString("contentProvider");
			}
			if (json.has("expiredToken")) {
				// Multiplied by 1000, so a value of 5 is stored as 5000. A value that cannot be
				// read as a number falls back to 0, which stays 0 and so still counts as no token.
				expiredToken = json.optLong("expiredToken", INVALID_TOKEN) * 1000l;
			}
			if (json.has("trackings")) {
				this.trackings = json.getJSONArray("trackings");
			}
		} catch (JSONException e) {
			Logger.logError(Logger.DATABASE, e);
		}
	}
	
	/**
	 * The caller must make sure mServicesIds is not null. Each Long is unboxed and compared by
	 * value.
	 */
	private boolean containsServiceId(long serviceId) {
		for (Long id : mServicesIds) {
			if (id == serviceId) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Null-safe wrappers: a null channel is never available, never restricted and never valid for
	 * play.
	 */
	public final static boolean isAvailable(ChannelModel model) {
		return model != null && model.isAvailable();
	}
	
	public final static boolean isRestrictedForPlay(ChannelModel model) {
		return model != null && model.isRestrictedForPlay();
	}
	
	public final static boolean isValidForPlay(ChannelModel model) {
		return model != null && model.isValidForPlay();
	}
	
	List<Long> getCategoryIds() {
		return categoryIds;
	}
	
	/**
	 * Returns null when the list is missing or empty, otherwise the first id in JSON order.
	 */
	public Long getFirstServiceId() {
		if (mServicesIds != null && !mServicesIds.isEmpty()) {
			return  mServicesIds.get(0);
		}
		return null;
	}
	
	/**
	 * Returns the raw isSubscribed number, while isSubscribed() only asks whether it is above 0.
	 */
	public int getSubscriptionCount() {
		return isSubscribed;
	}

	public boolean hasCategoryId(long categoryId) {
		return categoryIds != null && categoryIds.contains(categoryId);
	}
	
	public final boolean hasExpiredToken() {
		return expiredToken != INVALID_TOKEN;
	}
	
	public boolean hasService(long serviceId) {
		return mServicesIds != null ? containsServiceId(serviceId) : false;
	}
	
	/**
	 * True as soon as any given service id is in this channel's list. It is false when either list
	 * is null or the given list is empty.
	 */
	public boolean hasService(List<ServiceModel> services) {
		if (services != null && mServicesIds != null) {
			for (ServiceModel service : services) {
				if (containsServiceId(service.id)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public final boolean hasTrackings() {
		return this.trackings != null && this.trackings.length() != 0;
	}
	
	@Override
	public boolean isAdult() {
		// Adult when prLevel is at or above the 18+ level defined in ParentalRating.
		return prLevel >= ParentalRating.LEVEL_18_PLUS;
	}
	
	/**
	 * Any level from 0 upward counts as restricted. Since prLevel defaults to 0, a channel whose
	 * JSON has no prLevel is treated as age restricted.
	 */
	public boolean isAgeRestricted() {
		return prLevel >= 0;
	}
	
	/**
	* This flag shows if a channel is available for playback.
	* Unlike {@link #isValidForPlay} flag {@code isAvailable} is determined not only by channel data 
	* but also by age restriction and subscription.  
	* @return channel's ability to be played
	*/
	public boolean isAvailable() {
		// For example, a visible channel with an HTTP playlist, prLevel -1 and isSubscribed 1 is
		// available. The same channel with isSubscribed 0 is not.
		return isValidForPlay() && !isRestrictedForPlay();
	}
	
	public boolean isFavorite() {
		return isFavorite;
	}
	
	public boolean isHidden() {
		return isHidden;
	}
	
	public boolean isPlaylistValid() {
		return CommonUtils.isHttpUrl(playlist);
	}
	
	public boolean isPvrEnabled() {
		// Only the exact value 1 enables PVR, so a value of 2 reads as disabled.
		return isPvrEnabled == 1;
	}
	
	public boolean isRestrictedForPlay() {
		return isAgeRestricted() || !isSubscribed();
	}
	
	public boolean isSubscribed() {
		return isSubscribed > 0;
	}
	
	/**
	 * This flag shows whether a channel data is valid enough for playback.
	 * Unlike {@link #isAvailable} {@code isValidForPlay} method doesn't take into account subscriptions
	 * and age restriction. The result is determined by the channel parameters: 
	 * {@link #isHidden} and playback url validity {@link #isPlaylistValid()}.
	 * @return flag whether channel data is valid for playback
	 */
	public boolean isValidForPlay() {
		return !isHidden && isPlaylistValid();
	}
	
	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}
	
	public void setHidden(boolean hidden) {
		isHidden = hidden;
	}
	
	@Override
	public String toString() {
		// Debug text built from the id, number, name, the main flags, the playlist URL and the
		// poster.
		StringBuilder buffer = new StringBuilder(Logger.describeObject(this))
		.append('(')
		.append("id:").append(id).append('|')
		.append("n:").append(number).append('|')
		.append(getName()).append('|')
		.append("is favorite?").append(isFavorite()).append('|')
		.append("is subscribed?").append(isSubscribed()).append('|')
		.append("has age limit?").append(isAgeRestricted()).append('|')
		.append("is pvr enabled?").append(isPvrEnabled()).append('|')
		.append("playlist:").append(playlist).append('|')
		.append("poster:").append(srcImgFile)
		.append(')');
		return buffer.toString();
	}
}
