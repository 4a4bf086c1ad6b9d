/*
 * Represents one broadcast program, built either from a schedule JSON object or from a recording
 * order, and decides what a click on it does. The JSON constructor reads the per-service price map
 * into servicePriceMap and mDisabledPVRs, which getServiceCost, isFree and isServiceAvailable then
 * consult. Descriptions are kept outside the object, in ProgramDescriptionCache keyed by id.
 * getType classifies the program against the current clock as past, airing or upcoming, and
 * handleProgramClick branches on that to play, record, or open a subscription or program screen.
 * Equality and hashing use only id.
 */
package tv.privara.frontstagesdk.model;

import android.content.Context;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.ProgramDescriptionCache;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.PvrChecker;
import tv.privara.frontstagesdk.util.RecordHelper;
import tv.privara.frontstagesdk.util.SimpleObjectCounter;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;

public final class ProgramModel extends MediaItemModel {

    public static final int TYPE_PREV = 0;
    public static final int TYPE_NOW = 1;
    public static final int TYPE_NEXT = 2;

    private static final boolean DEBUG = TheApplication.getPolicies().isDebugMode();
    private static final SimpleObjectCounter<ProgramModel> PROGRAM_COUNTER = null;

    /**
     * Service keys looked up in servicePriceMap; a key absent from that map marks the service
     * disabled for this program.
     */
    private static final String[] PVR_SERVICES = new String[] {
        "LXDTV",
        "SO",
        "PVR"
    };

    public long id;
    public long channelId;
    public String originalName;
    public int prLevel;
    public long startTime;
    public long endTime;
    private boolean isFavorite;
    public int genreId;

    private Date startTimeDate = null;
    private Date stopTimeDate = null;

    /**
     * Holds only prices above zero per service key; stays null when no listed service has a
     * positive price.
     */
    private HashMap<String, Double> servicePriceMap;
    /**
     * False only when the JSON lacked servicePriceMap or it was empty; it starts true, so programs
     * built from an order treat every service as available.
     */
    private boolean mHasPvrServices = true;
    /**
     * Service keys from PVR_SERVICES that the price map lacked; null when none were missing or no
     * map was read.
     */
    private HashSet<String> mDisabledPVRs;

    /**
     * Source-only marker for parameters that take a service key; it declares no allowed values and
     * is not kept beyond source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PVR_TYPE {}

    public ProgramModel(JSONObject json) {
        this(json, false);
    }

    /**
     * Reads each field only when its key is present, so absent keys keep Java defaults; a
     * JSONException, such as a key holding a non-numeric value, is logged and every field after it
     * stays at its default.
     */
    public ProgramModel(JSONObject json, boolean getDescriptionFromJson) {
        if (PROGRAM_COUNTER != null) PROGRAM_COUNTER.addObject(this);
        try {
            if (json.has("id")) this.id = json.getLong("id");
            if (json.has("channelId")) this.channelId = json.getLong("channelId");
            if (json.has("name")) this.originalName = TextHelper.intern(json.getString("name"));
            // id is read first because the description is cached under it; a literal "null"
            // string, in any case, is not cached, and the one-argument constructor never caches
            // one.
            if (getDescriptionFromJson && json.has("description") && !json.getString("description").equalsIgnoreCase("null")) {
                ProgramDescriptionCache.getInstance().put(id, json.getString("description"));
            }
            if (json.has("prLevel")) this.prLevel = json.getInt("prLevel");
            if (json.has("startTime")) this.startTime = json.getLong("startTime");
            if (json.has("endTime")) this.endTime = json.getLong("endTime");
            if (json.has("srcImgFile")) this.srcImgFile = TextHelper.intern(json.getString("srcImgFile"));
            if (json.has("isFavorite")) this.isFavorite = json.getInt("isFavorite") > 0;
            if (json.has("genreId")) this.genreId = json.getInt("genreId");
            // Example: {"PVR":2.5,"SO":0} stores PVR at 2.5, leaves SO available at cost 0, and
            // disables LXDTV because its key is absent.
            mHasPvrServices = json.has("servicePriceMap");
            if (mHasPvrServices) {
                JSONObject priceService = json.getJSONObject("servicePriceMap");
                mHasPvrServices = priceService.length() > 0;
                if (mHasPvrServices) {
                    for (String service : PVR_SERVICES) {
                        setPrice(priceService, service);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(Logger.DATACACHE, e);
        }
    }

    /**
     * Copies the order's identity, timing and image. name is preset from the order, so getName
     * keeps it instead of upper-casing originalName. The order's description goes into
     * ProgramDescriptionCache even when it is the empty default.
     */
    public ProgramModel(PvrOrderModel pvrOrderModel) {
        if (PROGRAM_COUNTER != null) PROGRAM_COUNTER.addObject(this);
        this.id = pvrOrderModel.programId;
        this.channelId = pvrOrderModel.channelId;
        this.originalName = pvrOrderModel.getName();
        this.name = pvrOrderModel.getName();
        ProgramDescriptionCache.getInstance().put(id, pvrOrderModel.description);
        this.prLevel = pvrOrderModel.prLevel;
        this.startTime = pvrOrderModel.startTime;
        this.endTime = pvrOrderModel.endTime;
        this.srcImgFile = pvrOrderModel.srcImgFile;
        this.genreId = pvrOrderModel.genreId;
    }

    public static int getLiveCount() {
        return (PROGRAM_COUNTER != null) ? PROGRAM_COUNTER.getLiveCount() : -1;
    }

    /**
     * Shorthand that brings the player to the front and treats PVR as off, so upcoming programs
     * open their program screen; no recording callback is passed.
     */
    public static void handleProgramClick(GLListener glListener, final ProgramModel program) {
        handleProgramClick(glListener, program, true, false, null);
    }

    /**
     * Needs a cached, subscribed channel; otherwise it logs and stops, or opens the subscription
     * screen. Past programs play from LXDTV when both the program and PvrCache allow it, airing
     * programs switch to the channel, and upcoming ones toggle recording when pvrEnabled; if
     * PvrChecker refuses, it returns without any screen. Where not every PVR service is
     * subscribed, a subscription screen opens whose listener resumes the same play or record
     * action once subscribed.
     */
    public static void handleProgramClick(final GLListener glListener, final ProgramModel program, final boolean bringToFront, boolean pvrEnabled, final RecordHelper.RecordingListener callback) {
        //channel
        final ChannelModel channel = ChannelsCache.getInstance().getChannel(program);
        if (channel == null) {
            Log.w(Logger.DATACACHE, "No channel for program:", program);
            return;
        }
        if (!channel.isSubscribed()) {
            Log.w(Logger.DATACACHE, "Not subscribed:", channel);
            glListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channel, program));
            return;
        }
        //specific action
        final RecommendationTracker recommendationTracker = RecommendationsCache.getInstance().getTracker();
        final int type = program.getType();
        GLIntent screenIntent;
        switch (type) {
        case ProgramModel.TYPE_PREV:
            if ((program.isServiceAvailable("LXDTV")) && PvrCache.getInstance().isLxdtvAvailable()) {
                // Tracking happens before the subscription check, so it is recorded even if
                // playback then waits on the subscription screen.
                if (recommendationTracker.isRecommended(program)) {
                    recommendationTracker.trackContentWatched(program.id);
                }
                if (ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
                    glListener.getWatchingController().playProgram(program, bringToFront);
                    return;
                } else {
                    ChannelSubscriptionScreen.SubscriptionListener subscriptionListener = new ChannelSubscriptionScreen.SubscriptionListener() {

                        @Override
                        public void onSubscribed() {
                            glListener.getWatchingController().playProgram(program, bringToFront);
                        }
                    };
                    screenIntent = GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(
                            channel, program, true, false, subscriptionListener);
                }
            } else {
                // Without LXDTV the past program gets its details screen instead.
                screenIntent = GLListener.getScreenFactory().createProgramScreenIntent(program);
            }
            break;
        case ProgramModel.TYPE_NOW:
            if (recommendationTracker.isRecommended(program)) {
                recommendationTracker.trackContentWatched(program.id);
            }
            glListener.getWatchingController().playChannel(channel, bringToFront);
            return;
        case ProgramModel.TYPE_NEXT:
            if (!pvrEnabled) {
                screenIntent = GLListener.getScreenFactory().createProgramScreenIntent(program);
                break;
            } else if (!PvrChecker.isPvrEnabled(channel, program, PvrChecker.PvrType.PVR)) {
                return;
            }
            if (ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
                RecordHelper.switchRecording(glListener, program, callback);
                return;
            } else {
                ChannelSubscriptionScreen.SubscriptionListener subscriptionListener = new ChannelSubscriptionScreen.SubscriptionListener() {

                    @Override
                    public void onSubscribed() {
                        RecordHelper.switchRecording(glListener, program, callback);
                    }
                };
                screenIntent = GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(
                        channel, program, true, false, subscriptionListener);
            }
            break;
        default:
            Log.e(Logger.DATACACHE, "Unsupported program type:", type);
            return;
        }
        // Only the break paths reach here, and each has assigned screenIntent.
        glListener.startScreen(screenIntent);
    }

    /**
     * A present key with a price of zero or less is neither stored nor disabled, so that service
     * stays available and free.
     */
    private void setPrice(JSONObject priceService, String service) throws JSONException {
        if (priceService.has(service)) {
            double price = priceService.getDouble(service);
            if (price > 0) {
                if (servicePriceMap == null) servicePriceMap = new HashMap<String, Double>();
                servicePriceMap.put(service, price);
            }
        } else {
            if (mDisabledPVRs == null) mDisabledPVRs = new HashSet<>();
            mDisabledPVRs.add(service);
        }
    }

    /**
     * Identity is the program id alone, matching hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProgramModel)) return false;
        ProgramModel lhs = (ProgramModel) other;
        return id == lhs.id;
    }

    public String getAsyncDescription() {
        return ProgramDescriptionCache.getInstance().get(id);
    }

    public void getAsyncDescription(ProgramDescriptionCache.DescriptionCallback callback) {
        ProgramDescriptionCache.getInstance().get(id, callback);
    }

    /**
     * Returns the start-end range from getTimeRange with TimeHelper's default formatter; ctx is
     * not read.
     */
    public String getDescription(Context ctx) {
        return getTimeRange(null);
    }

    public long getDuration() {
        return endTime - startTime;
    }

    public String getFormattedDuration() {
        return getDescription(null);
    }

    /**
     * Fills name with the upper-cased originalName the first time it is empty, then defers to the
     * parent's getter.
     */
    @Override
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = TextHelper.upperCaseString(originalName);
        }
        return super.getName();
    }

    /**
     * Returns the stored positive price, or 0 when the program had no service map, no positive
     * prices, or the service is disabled.
     */
    public double getServiceCost(@PVR_TYPE String serviceName) {
        if (mHasPvrServices && servicePriceMap != null && (mDisabledPVRs == null || !mDisabledPVRs.contains(serviceName))) {
            Double price = servicePriceMap.get(serviceName);
            return price != null && price > 0 ? price : 0;
        }
        return 0;
    }

    /**
     * Created on the first call and reused, so it reflects startTime at that moment;
     * getStopTimeDate works the same way with endTime.
     */
    public Date getStartTimeDate() {
        if (startTimeDate == null) {
            startTimeDate = new Date(startTime);
        }
        return startTimeDate;
    }

    public Date getStopTimeDate() {
        if (stopTimeDate == null) {
            stopTimeDate = new Date(endTime);
        }
        return stopTimeDate;
    }

    /**
     * Joins the formatted start and stop with a spaced hyphen; a null formatter falls back to
     * TimeHelper's HHmm formatter.
     */
    public final String getTimeRange(DateFormat formatter) {
        if (formatter == null) {
            formatter = TimeHelper.getDateFormatter_HHmm();
        }
        return formatter.format(getStartTimeDate()) + ' ' + '-' + ' ' + formatter.format(getStopTimeDate());
    }

    /**
     * Folds both halves of the 64-bit id, as Long.hashCode does, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Example with startTime 1000 and endTime 2000: now 2000 gives TYPE_PREV because the end is
     * inclusive, 1500 gives TYPE_NOW, and 1000 gives TYPE_NEXT because the start must be strictly
     * past.
     */
    public int getType() {
        long now = System.currentTimeMillis();
        if (endTime <= now) {
            return TYPE_PREV;
        }
        return startTime < now ? TYPE_NOW : TYPE_NEXT;
    }

    /**
     * 0xffffffff is -1 as an int, so only prLevel -1 counts as not blocked; the default 0 counts
     * as blocked.
     */
    public boolean isBlocked() {
        return prLevel != 0xffffffff;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * True only for favorites that have not started yet, per getType.
     */
    public boolean isFavoriteInFuture() {
        return isFavorite && getType() == TYPE_NEXT;
    }

    public boolean isFree(@PVR_TYPE String serviceBkey) {
        return getServiceCost(serviceBkey) == 0;
    }

    /**
     * Unlike getServiceCost this ignores prices: a service present at cost 0 still counts as
     * available.
     */
    public boolean isServiceAvailable(@PVR_TYPE String serviceName) {
        return mHasPvrServices && (mDisabledPVRs == null || !mDisabledPVRs.contains(serviceName));
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Renders the log reference followed by (id:<id>|ch:<channelId>).
     */
    @Override
    public String toString() {
        return Log.printRef(this) + '(' +
                'i' +'d' +':' + id +'|' +
                'c' +'h' +':' + channelId +
                ')';
    }
}
