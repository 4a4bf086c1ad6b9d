/*
 * Models one broadcast programme from a channel schedule. It can be built from a server JSON
 * object, from a recording order (PvrOrderModel) or through Builder. Start and end are epoch
 * milliseconds, and they drive three things: the schedule position (previous, current, next), the
 * playback percentage and the "start - end" string, whose Date objects are created lazily and then
 * reused. Recording services are tracked by two collections: a price map of services with a
 * positive price, and a set of services missing from the server's price object. The availability
 * and cost queries read both of them together with the mHasPvrServices flag. Equality and hashing
 * use only the programme id.
 */
package tv.privara.aca.api.model;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.TimeHelper;

/**
 * Модель программы.
 */
public class ProgramModel extends MediaItemModel implements AdultContent {

    /**
     * Marker annotation with no members; source retention means it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PVR_TYPE {}

    public static final int INVALID_ID = -1;
    public static final int NOW_ID = -1;

    /**
     * Values returned by getType, in time order relative to the current moment.
     */
    public static final int TYPE_PREV = 0;
    public static final int TYPE_NOW = 1;
    public static final int TYPE_NEXT = 2;

    public long id;
    public long channelId;
    public String description;
    public long startTime;
    public long endTime;
    public int genreId;
    public int prLevel;
    private boolean isFavorite;
    /**
     * Holds only services whose price is above zero; it stays null until the first such price is
     * parsed from JSON, so readers must check for null.
     */
    private HashMap<String , Double> servicePriceMap;
    /**
     * Services that were missing from the server's price object; null when none were missing.
     */
    private HashSet<String> mDisabledPVRs;
    /**
     * Defaults to true, so a model made from an order keeps every service available and free,
     * since both collections stay null.
     */
    private boolean mHasPvrServices = true;
    /**
     * Date views of startTime and endTime, filled on first access unless Builder supplied them.
     */
    private Date startTimeDate = null;
    private Date stopTimeDate = null;

    /**
     * The only keys read from the server price object; any other key in it is ignored.
     */
    private static final String[] PVR_SERVICES =
                    new String[]{ "LXDTV", "SO", "PVR" };

    private ProgramModel() {}

    /**
     * Used only by Builder.build; the collections passed in are stored by reference, not copied.
     */
    private ProgramModel(long id, int prLevel, String name, long channelId, String description,
                         long startTime, long endTime, int genreId, Date startTimeDate,
                         Date stopTimeDate, boolean hasPvrServices,
                         HashMap<String , Double> servicePriceMap,
                         HashSet<String> disabledPVRs, boolean isFavorite, String srcImgFile) {
        this.id = id;
        this.prLevel = prLevel;
        this.channelId = channelId;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.genreId = genreId;
        this.startTimeDate = startTimeDate;
        this.stopTimeDate = stopTimeDate;
        this.mHasPvrServices = hasPvrServices;
        this.servicePriceMap = servicePriceMap;
        this.mDisabledPVRs = disabledPVRs;
        this.isFavorite = isFavorite;
        this.name = name;
        this.srcImgFile = srcImgFile;
    }

    public ProgramModel(JSONObject json) {
        this(json, false);
    }

    /**
     * Each field is read only when its key is present, so absent keys leave Java defaults (0,
     * null, false). Description is read only for detailed responses and otherwise stays null. A
     * JSONException, for example a value of the wrong type, is printed and swallowed: fields
     * parsed before it keep their values, later ones keep defaults, and mHasPvrServices stays true
     * if the failure comes before the price block.
     */
    public ProgramModel(JSONObject json, boolean isDetailed) {
        try {
            if (json.has("id")) {
                id = json.getLong("id");
            }
            if (json.has("channelId")) {
                channelId = json.getLong("channelId");
            }
            if (json.has("name")) {
                name = FormatUtils.intern(json.getString("name"));
            }
            if (isDetailed) {
                // A literal "null" string, in any letter case, counts as no description.
                if (json.has("description") && !json.getString("description")
                        .equalsIgnoreCase("null")) {
                    description = FormatUtils.intern(json.getString("description"));
                }
            }
            if (json.has("prLevel")) {
                prLevel = json.getInt("prLevel");
            }
            if (json.has("startTime")) {
                startTime = json.getLong("startTime");
            }
            if (json.has("endTime")) {
                endTime = json.getLong("endTime");
            }
            if (json.has("srcImgFile")) {
                srcImgFile = FormatUtils.intern(json.getString("srcImgFile"));
            }
            if (json.has("isFavorite")) {
                isFavorite = json.getInt("isFavorite") > 0;
            }
            if (json.has("genreId")) {
                genreId = json.getInt("genreId");
            }
            // Price control is on only when the key exists and its object is non-empty; an empty
            // object turns it off, so every service reads as unavailable. Example: {"SO": 10,
            // "PVR": 0} gives a price map {SO=10.0} and a disabled set {LXDTV}. PVR lands in
            // neither, so it counts as available and free.
            mHasPvrServices = json.has("servicePriceMap");
            if (mHasPvrServices) {
                JSONObject jsonObj = json.getJSONObject("servicePriceMap");
                mHasPvrServices = jsonObj.length() > 0;
                if (mHasPvrServices) {
                    for (String service : PVR_SERVICES) {
                        setPrice(jsonObj, service);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A positive price is stored. A zero or negative price is dropped, which leaves the service
     * enabled and free. A missing key disables the service. Collections are created on first need.
     * A non-numeric value throws, and the constructor catches it.
     */
    private void setPrice(JSONObject jsonObj, String key) throws JSONException {
        if (jsonObj.has(key)) {
            double price = jsonObj.getDouble(key);
            if (price > 0) {
                if (servicePriceMap == null) {
                    servicePriceMap = new HashMap<>();
                }
                servicePriceMap.put(key, price);
            }
        } else {
            if (mDisabledPVRs == null) {
                mDisabledPVRs = new HashSet<>();
            }
            mDisabledPVRs.add(key);
        }
    }

    /**
     * Copies schedule fields from a recording order, and the order's programId becomes this id.
     * The price collections stay null and mHasPvrServices keeps its default true, so
     * isServiceAvailable returns true and getServiceCost returns 0 for every service; isFavorite
     * stays false.
     */
    public ProgramModel(PvrOrderModel pvrOrder) {
        this.id = pvrOrder.programId;
        this.channelId = pvrOrder.channelId;
        this.name = pvrOrder.getName();
        this.description = FormatUtils.intern(pvrOrder.description);
        this.prLevel = pvrOrder.prLevel;
        this.startTime = pvrOrder.startTime;
        this.endTime = pvrOrder.endTime;
        this.srcImgFile = pvrOrder.srcImgFile;
        this.genreId = pvrOrder.genreId;
    }

    /** Продолжительность. */
    public long getDuration() {
        // Same unit as the timestamps, milliseconds.
        return endTime - startTime;
    }

    /**
     * Описание продолжительности программы
     * типа "21:50 - 22:57".
     * @return Готовую строку.
     */
    public String getDescription(Context context) {
        // The context is not used; the range is built with TimeHelper's default time format.
        return getTimeRange(null);
    }

    /**
     * Тип эфирного времени программы - предыдущая, текущая, следующая.
     * @return Константа типа эфирного времени.
     */
    public int getType() {
        // A programme ending exactly now counts as previous, and one starting exactly now counts
        // as next. Example with start 1000 and end 2000: now 2000 gives TYPE_PREV, now 1000 gives
        // TYPE_NEXT, now 1500 gives TYPE_NOW.
        long now = System.currentTimeMillis();

        if (endTime <= now) {
            return TYPE_PREV;
        } else if (startTime >= now) {
            return TYPE_NEXT;
        } else {
            return TYPE_NOW;
        }
    }

    @Override
    public boolean isAdult() {
        // Any level at or above the ParentalRating 18+ threshold counts as adult.
        return prLevel >= ParentalRating.LEVEL_18_PLUS;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isFavoriteInFuture() {
        // True only for favourites that have not started yet, meaning start is at or after now.
        return isFavorite && getType() == TYPE_NEXT;
    }

    /**
     * Вовзращает текущий прогресс проигрывания передачи в процентах от 0 до 100.
     */
    public int getCurrentProgress() {
        long nowTime = System.currentTimeMillis();
        // These two guards also catch zero or negative lengths, so the division below never
        // divides by zero.
        if (nowTime <= startTime) {
            return 0;
        } else if (nowTime >= endTime) {
            return 100;
        }
        // The multiply happens before the divide in long arithmetic, so precision is kept and the
        // result here lies in 0 to 99. Example: start 0, end 3,600,000, now 900,000 gives
        // 900,000*100/3,600,000 = 25.
        return (int) ((nowTime - startTime) * 100L / (endTime - startTime));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isBlocked() {
        // True for every level other than -1, including 0.
        return prLevel != -1;
    }

    /** Строка с временем начала и окончания программы. */
    public String getFormattedDuration() {
        // Gives the same string as getTimeRange(null).
        return getDescription(null);
    }

    /**
     * Проверять ли контроль платности.
     * true - платность контроллируется.
     * false - контроль платности или отсутствует или не поддерживается
     */
    public boolean isServicePriceMapValid() {
        // When false, isServiceAvailable is false and getServiceCost is 0 for every service.
        return mHasPvrServices;
    }

    /** Имеется ли сервис для рекорда данной программы.*/
    public boolean isServiceAvailable(String service) {
        // A service stays enabled unless it was missing from the server price object, so a service
        // with zero price still counts as available.
        return mHasPvrServices
                && (mDisabledPVRs == null || !mDisabledPVRs.contains(service));
    }

    /** Бесплатная ли программа по передаваемому сервису.*/
    public boolean isFree(String service) {
        // Also true for disabled services and when price control is off, because getServiceCost
        // returns 0 in those cases.
        return getServiceCost(service) == 0.0f;
    }

    /** Получить стоимость сервиса.*/
    public double getServiceCost(String service) {
        // The stored price is returned only when control is on, the map exists and the service is
        // not disabled; every other case yields 0.
        if (mHasPvrServices
                && servicePriceMap != null
                && (mDisabledPVRs == null || !mDisabledPVRs.contains(service))) {
            Double price = servicePriceMap.get(service);
            if (price != null && price > 0) {
                return price;
            }
        }
        return 0.0f;
    }

    /** Дата и время в объекте Date, когда началась передача */
    public Date getStartTimeDate() {
        // Created once from startTime; later writes to the public startTime field are not
        // reflected. The same Date instance is handed to every caller, so changing it changes the
        // model.
        if (startTimeDate == null) {
            startTimeDate = new Date(startTime);
        }
        return startTimeDate;
    }

    /** Дата и время в объекте Date, когда передача закончилась */
    public Date getStopTimeDate() {
        if (stopTimeDate == null) {
            stopTimeDate = new Date(endTime);
        }
        return stopTimeDate;
    }

    /**
     * Время начала передачи в виде строки.
     */
    public String getStartTimeDateString() {
        // Start time only, in TimeHelper's default format.
        return TimeHelper.timeFormat().format(getStartTimeDate());
    }

    /**
     * Описание продолжительности программы
     * типа "21:50 - 22:57".
     * @param format
     *        DateFormat или null - использовать
     *        стандартный формат времени.
     * @return Готовую строку.
     */
    public final String getTimeRange(DateFormat format) {
        if (format == null) {
            format = TimeHelper.timeFormat();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(format.format(getStartTimeDate()));
        sb.append(" - ");
        sb.append(format.format(getStopTimeDate()));

        return sb.toString();
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof ProgramModel)) { return false; }
        ProgramModel that = (ProgramModel) o;
        // Two models with the same id are equal even if every other field differs, which matches
        // hashCode.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its two halves, the same formula as
        // Long.hashCode.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Fluent builder. Unlike the JSON path, its price map and disabled set start empty rather than
     * null. Both are handed to the model without copying, so two builds from one builder share
     * them.
     */
    public static class Builder {

        private long id;
        private long channelId;
        private String description;
        private long startTime;
        private long endTime;
        private int genreId;
        private int prLevel;
        private boolean isFavorite;
        private String name;
        private String srcImgFile;
        private HashMap<String , Double> servicePriceMap = new HashMap<>();
        private HashSet<String> mDisabledPVRs = new HashSet<>();
        private boolean mHasPvrServices = true;
        private Date startTimeDate = null;
        private Date stopTimeDate = null;

        private Builder() {}

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setPrLevel(int prLevel) {
            this.prLevel = prLevel;
            return this;
        }

        public Builder setChannelId(long channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setGenreId(int genreId) {
            this.genreId = genreId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
            return this;
        }

        public Builder setmHasPvrServices(boolean hasPvrServices) {
            this.mHasPvrServices = hasPvrServices;
            return this;
        }

        public Builder setStopTimeDate(Date stopTimeDate) {
            this.stopTimeDate = stopTimeDate;
            return this;
        }

        public Builder setStartTimeDate(Date startTimeDate) {
            this.startTimeDate = startTimeDate;
            return this;
        }

        public Builder addToServicePriceMap(String service, Double price) {
            // Re-creates both collections if either is null; with their initial values both are
            // already non-null.
            if (this.servicePriceMap == null || this.mDisabledPVRs == null) {
                this.servicePriceMap = new HashMap<>();
                this.mDisabledPVRs = new HashSet<>();
            }
            // Unlike JSON parsing, a zero or negative price disables the service instead of
            // leaving it free. The price must not be null, since it is unboxed for the comparison.
            if (price > 0) {
                servicePriceMap.put(service, price);
            } else {
                this.mDisabledPVRs.add(service);
            }
            return this;
        }

        /**
         * Returns void, unlike most setters here, so it cannot be chained.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setSrcImgFile(String srcImgFile) {
            this.srcImgFile = srcImgFile;
        }

        /**
         * Dates left null are created from the timestamps on first access.
         */
        public ProgramModel build() {
            return new ProgramModel(id, prLevel, name, channelId, description, startTime, endTime,
                                    genreId, startTimeDate, stopTimeDate, mHasPvrServices,
                                    servicePriceMap, mDisabledPVRs, isFavorite, srcImgFile);
        }
    }
}
