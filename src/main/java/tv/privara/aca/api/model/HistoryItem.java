/*
 * A plain holder for one entry of viewing history: its content, channel, episode, image and timing
 * data, filled and read only through setters and getters, with no checks on any value. Its one
 * piece of behaviour is a natural ordering by watchTime. Sorting a list of these with
 * Collections.sort or a sorted collection puts the entries with the latest watchTime first. The
 * contentType field is a free string, and the CONTENT_TYPE constants are the values callers can
 * test it against.
 */
package tv.privara.aca.api.model;

public class HistoryItem implements Comparable<HistoryItem> {

    /**
     * Candidate values for contentType; nothing in this class compares against them or enforces
     * them, so any string may be stored.
     */
    public static final String CONTENT_TYPE_ALL = "ALL";
    public static final String CONTENT_TYPE_ASSET = "ASSET";
    public static final String CONTENT_TYPE_EPISODE = "EPISODE";
    public static final String CONTENT_TYPE_PROGRAM = "PROGRAM";

    String assetType;
    long channelId;
    String channelName;
    String contentType;
    long duration;
    long episodeId;
    int episodeNumber;
    long id;
    long lastBookmarkPosition;
    String name;
    String recordId;
    int seasonNumber;
    String srcImgFile;
    long startTime;
    String title;
    /**
     * The only field used for ordering in compareTo.
     */
    long watchTime;
    int year;

    /**
     * Orders by watchTime in descending order by subtracting this item's time from the other's and
     * reducing the sign to -1, 0 or 1. For example, this=100 and another=300 gives signum(200)=1,
     * so this item sorts after the one watched later. Equal watch times compare as 0, so a stable
     * sort keeps their existing order.
     */
    @Override
    public int compareTo(HistoryItem another) {
        return (int) Math.signum(another.watchTime - getWatchTime());
    }

    public String getAssetType() {
        return assetType;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContentType() {
        return contentType;
    }

    public long getDuration() {
        return duration;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public long getId() {
        return id;
    }

    public long getLastBookmarkPosition() {
        return lastBookmarkPosition;
    }

    public String getName() {
        return name;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getSrcImgFile() {
        return srcImgFile;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public int getYear() {
        return year;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastBookmarkPosition(long lastBookmarkPosition) {
        this.lastBookmarkPosition = lastBookmarkPosition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSrcImgFile(String srcImgFile) {
        this.srcImgFile = srcImgFile;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
