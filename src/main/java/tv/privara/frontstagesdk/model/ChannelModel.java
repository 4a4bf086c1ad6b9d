/*
 * Represents a TV channel read from JSON: its number, stream address, subscription count, parental
 * level, linked service ids, tracks and tracking URLs. Play eligibility is chained: isAvailable
 * needs isValidForPlay (not hidden) and not isRestrictedForPlay (age-restricted or unsubscribed).
 * The static helpers accept null and answer false. equals and hashCode use the id alone.
 * TrackingInfo is attached after construction through setTrackingInfo.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SimpleObjectCounter;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

public final class ChannelModel extends MediaItemModel implements TrackModel {

    public static final int UNDEFINED = Integer.MIN_VALUE;
    private static final SimpleObjectCounter<ChannelModel> CHANNEL_COUNTER;

    static {
        TheApplication.getPolicies().isDebugMode();
        CHANNEL_COUNTER = null;
    }

    public static final int INVALID_CHANNEL_ID = UNDEFINED;
    private Tracks.Holder mTracksHolder;

    /**
     * number and stringedNumber move together so they stay in step. Returns false and changes
     * nothing for the same object, a null, or equal numbers. Example: channels numbered 5 and 7
     * become 7 and 5, and the call returns true.
     */
    public static boolean swapNumbers(ChannelModel channel1, ChannelModel channel2) {
        if (channel1 == channel2 || channel1 == null || channel2 == null) {
            return false;
        }
        if (channel1.number == channel2.number) {
            return false;
        }

        // save properties of the first channel
        int number = channel1.number;
        String stringedNumber = channel1.stringedNumber;

        // update number properties of the first channel
        channel1.number = channel2.number;
        channel1.stringedNumber = channel2.stringedNumber;

        // update number properties of the second channel
        channel2.number = number;
        channel2.stringedNumber = stringedNumber;

        return true;
    }

    public static final boolean isAvailable(ChannelModel channel) {
        return channel != null && channel.isAvailable();
    }

    public static final boolean isRestrictedForPlay(ChannelModel channel) {
        return channel != null && channel.isRestrictedForPlay();
    }

    public static final boolean isValidForPlay(ChannelModel channel) {
        return channel != null && channel.isValidForPlay();
    }

    /**
     * CHANNEL_COUNTER is set to null in the static block, so this returns -1.
     */
    public static int getLiveCount() {
        return CHANNEL_COUNTER != null ? CHANNEL_COUNTER.getLiveCount() : -1;
    }

    public final int id;
    /**
     * Missing numbers are UNDEFINED, which gives stringedNumber "-2147483648".
     */
    public int number;

    public String stringedNumber;

    public String description;
    public List<Integer> categoryIds;
    public String ip;
    public int port;
    /**
     * isPvrEnabled() is true only for exactly 1, not for any other positive value.
     */
    public int isPvrEnabled;
    public int isLocalPvrEnabled;
    /**
     * A count, not a flag: isSubscribed() treats any value above 0 as subscribed.
     */
    public int isSubscribed;
    /**
     * isAgeRestricted treats every value from 0 up as restricted. A channel whose JSON lacks
     * prLevel keeps 0 and is therefore restricted. Only negative levels count as unrestricted.
     */
    public int prLevel;
    private boolean isFavorite;
    private boolean isRadio;
    public boolean isHidden;
    public String playlist;
    /**
     * Milliseconds, and null when the JSON has no expiredToken. This keeps a missing token apart
     * from a zero one.
     */
    private Long expiredToken;
    private TrackingInfo trackingInfo;
    public String networkType;
    public String contentProvider;
    private List<String> trackings;

    private ArrayList<Long> mServicesIds;

    /**
     * id and number default to Integer.MIN_VALUE. Every other key is read only when present. A
     * JSONException stops parsing at the failing key, leaving later fields unset, mTracksHolder
     * among them, and is only logged. Null json is not caught.
     */
    public ChannelModel(JSONObject json) {

        if (CHANNEL_COUNTER != null) {
            CHANNEL_COUNTER.addObject(this);
        }

        id = json.optInt("id", Entity.UNDEFINED_INT);
        number = json.optInt("number", UNDEFINED);
        // Interning lets equal numbers share one String instance.
        stringedNumber = Integer.toString(number).intern();

        try {
            if (json.has("name"))
                name = json.getString("name");
            if (json.has("description"))
                description = json.getString("description");
            if (json.has("srcImgFile"))
                srcImgFile = json.getString("srcImgFile");
            if (json.has("categoryIds")) {
                JSONArray jsonArray = json.getJSONArray("categoryIds");
                // The list is created lazily, so an empty array leaves categoryIds null, the same
                // as a missing key.
                List<Integer> list = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (list == null) list = new ArrayList<>();
                    list.add(jsonArray.getInt(i));
                }
                categoryIds = list;
            }
            if (json.has("ip"))
                ip = json.getString("ip");
            if (json.has("port"))
                port = json.getInt("port");
            if (json.has("isPvrEnabled"))
                isPvrEnabled = json.getInt("isPvrEnabled");
            if (json.has("isLocalPvrEnabled"))
                isLocalPvrEnabled = json.getInt("isLocalPvrEnabled");
            if (json.has("isSubscribed")) {
                isSubscribed = json.getInt("isSubscribed");
                // In trial mode a count of 0 or below is raised to 1, so every channel that
                // carries the key reports as subscribed.
                if ((isSubscribed <= 0) && TheApplication.isTrialMode()) {
                    isSubscribed = 1;
                }
            }

            if (json.has("prLevel"))
                prLevel = json.getInt("prLevel");
            if (json.has("isFavorite"))
                isFavorite = json.getInt("isFavorite") > 0;
            if (json.has("isHidden"))
                isHidden = json.getInt("isHidden") > 0;

            if (json.has("idServices")) {
                JSONArray jsonArray = json.getJSONArray("idServices");
                ArrayList<Long> list = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (list == null) list = new ArrayList<>();
                    list.add(jsonArray.getLong(i));
                }
                // As with categoryIds, an empty idServices array leaves mServicesIds null.
                mServicesIds = list;
            }

            // The tracks holder is built from the whole channel object, not from a single key.
            mTracksHolder = TrackModelHelper.getTracksHolderForChannel(json);

            if (json.has("playlist")) {
                playlist = json.getString("playlist");
            }

            if (json.has("networkType")) {
                networkType = json.getString("networkType");
            }

            if (json.has("contentProvider")) {
                contentProvider = json.getString("contentProvider");
            }

            // Example: 1700 seconds becomes 1700000 ms. A non-numeric value falls back to 0.
            if (json.has("expiredToken")) {
                // seconds to milliseconds
                expiredToken = 1000 * json.optLong("expiredToken", 0);
            }
            if (json.has("trackings")) {
                List<String> list = new ArrayList<>();

                JSONArray jsonArray = json.getJSONArray("trackings");
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }

                // An empty trackings array is stored as null, the same as a missing key.
                trackings = list.isEmpty() ? null : list;
            }

        } catch (JSONException ex) {
            Log.e(Logger.DATACACHE, ex);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelModel channelModel = (ChannelModel) o;
        // Identity rests on id alone, so two parses of the same channel are equal even if their
        // other fields differ.
        return id == channelModel.id;
    }

    public Long getExpiredToken() {
        return expiredToken;
    }

    /**
     * Returns the first id in JSON order, or null when there are no ids.
     */
    public Long getFirstServiceId() {
        if (mServicesIds != null && !mServicesIds.isEmpty()) {
            return mServicesIds.get(0);
        } else {
            return null;
        }
    }

    public int getSubscriptionCount() {
        return isSubscribed;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    @Override
    public Tracks getTracks(TrackType type) {
        return mTracksHolder.getTracks(type);
    }

    /**
     * @return URL that can be used to play this Channel
     */
    public String getVideoUrl() {
        return TheApplication.getConfigManager().isIptvMode() ? "udp://@" + ip + ":" + port : playlist;
    }

    public boolean hasService(long serviceId) {
        if (mServicesIds != null) {
            return containsServiceId(serviceId);
        } else {
            return false;
        }
    }

    /**
     * True as soon as any given service's id is among the channel's ids. A null list or no ids
     * gives false.
     */
    public boolean hasService(List<ServiceModel> serviceModels) {
        if (serviceModels != null && mServicesIds != null) {
            for (ServiceModel serviceModel : serviceModels) {
                if (containsServiceId(serviceModel.id)) return true;
            }
        }
        return false;
    }

    public boolean hasTracking() {
        return trackings != null && !trackings.isEmpty();
    }

    @Override
    public boolean hasTracks(TrackType trackType, CurrentContent currentContent) {
        return mTracksHolder.hasTracks(trackType, currentContent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isAgeRestricted() {
        return prLevel >= 0;
    }

    /**
     * @return {@code true} if this Channel is valid for play and not restricted
     */
    public boolean isAvailable() {
        return isValidForPlay() && !isRestrictedForPlay();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isPlaylistValid() {
        return MiscHelper.isValidHttpUrl(playlist) || MiscHelper.isValidUdpUrl(playlist);
    }

    public boolean isPvrEnabled() {
        return isPvrEnabled == 1;
    }

    public boolean isRadio() {
        return isRadio;
    }

    public boolean isRestrictedForPlay() {
        // Restricted when age-restricted or when the subscription count is 0 or below. Either one
        // is enough to make isAvailable false.
        return isAgeRestricted() || !isSubscribed();
    }

    public boolean isSubscribed() {
        return isSubscribed > 0;
    }

    public boolean isValidForPlay() {
        return !isHidden;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public void setRadio(boolean radio) {
        this.isRadio = radio;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    @Override
    public String toString() {
        return Log.printRef(this) + "(id:" + id + "|num:" + number + ")";
    }

    private boolean containsServiceId(long serviceId) {
        for (Long serviceIdInChannel : mServicesIds) {
            // Each Long is unboxed here, so ids are compared by value, not by reference.
            if (serviceIdInChannel == serviceId) return true;
        }
        return false;
    }

    public static class TrackingInfo {

        private List<Tracking> trackings;

        /**
         * trackings stays null when the key is missing or the array is empty. Entries that are not
         * objects reach Tracking as null, which logs and leaves trackId 0 and type and url null.
         */
        public TrackingInfo(JSONObject json) {
            if (json == null) {
                Log.e(Logger.HTTP, "No json");
                return;
            }

            if (json.has("trackings")) {
                List<Tracking> list = new ArrayList<>();
                JSONArray array = json.optJSONArray("trackings");
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Tracking(array.optJSONObject(i)));
                }
                trackings = list.isEmpty() ? null : list;
            }
        }

        public List<Tracking> getTrackings() {
            return trackings;
        }

    }

    public static class Tracking {

        private static final String TRACK_ID = "trackid";
        private static final String TYPE = "type";
        private static final String URL = "url";

        private int trackId;
        private String type;
        private String url;

        /**
         * Placeholders are substituted once here, in order, and getUrl returns the stored result.
         * The ":adid:{:AndroidDeviceID}" segment is removed entirely rather than filled in.
         */
        public Tracking(JSONObject json) {
            if (json == null) {
                Log.e(Logger.HTTP, "No json");
                return;
            }

            trackId = json.optInt(TRACK_ID, 0);
            type = json.optString(TYPE, "");
            url = json.optString(URL, "")
                    .replace("{:DeviceType}", "6")
                    .replace("{:AdvertisingID}", MiscHelper.getGoogleAdId())
                    .replace(":adid:{:AndroidDeviceID}", "")
                    .replace("{:applicationid}", TheApplication.getAppContext().getPackageName());
        }

        public int getTrackId() {
            return trackId;
        }

        public String getType() {
            return type;
        }

        /**
         * @return tracking url with its placeholders substituted
         */
        public String getUrl() {
            return url;
        }

    }

}
