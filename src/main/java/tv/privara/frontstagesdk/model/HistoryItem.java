/*
 * Plain holder for one watch-history record (channel, episode, program and asset details plus
 * playback times), filled through setters and read through getters, with no checks on the values.
 * Items sort by watchTime alone, so sorting a list of them puts the newest watch first.
 */
package tv.privara.frontstagesdk.model;

public class HistoryItem implements Comparable<HistoryItem> {
    /**
     * Allowed string values for contentType; the class itself never checks that contentType holds
     * one of them.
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
     * watchTime is the only field compareTo looks at; items with equal watchTime compare as 0
     * whatever their other fields hold.
     */
    long watchTime;
    int year;

    // Most recently watched items come first
    @Override public int compareTo (HistoryItem rhs) {
        // Taking the sign of the long difference gives -1, 0 or 1 instead of casting the raw
        // difference to int, which could lose the sign. Example: rhs.watchTime 5000 and this 2000
        // gives signum(3000) = 1, so this item sorts after rhs.
        return (int)Math.signum(rhs.watchTime-watchTime);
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
