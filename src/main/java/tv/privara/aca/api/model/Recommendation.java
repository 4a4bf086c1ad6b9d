/*
 * Holds one recommended item, either a live-TV programme or a catalogue asset, told apart by the
 * contentType string. It carries a ProgramModel, a short VOD item and channel data alongside the
 * asset type, duration and media quality. The type checks compare strings exactly, with case
 * mattering, so any other value makes the item neither kind. RecommendationsModel uses these
 * checks to split its list.
 */
package tv.privara.aca.api.model;

/**
 * Рекомендация в списке
 */
public class Recommendation extends MediaItemModel {

    /**
     * Content types checked by isProgramType and isAssetType.
     */
    private static final String CONTENT_TYPE_PROGRAM = "PROGRAM";
    private static final String CONTENT_TYPE_ASSET = "ASSET";

    /**
     * Asset types; only FILM and EXTERNAL_VIDEO are read, by isMovie.
     */
    private static final String ASSET_TYPE_FILM = "FILM";
    private static final String ASSET_TYPE_EXTERNAL_VIDEO = "EXTERNAL_VIDEO";
    private static final String ASSET_TYPE_SERIES = "SERIES";
    private static final String ASSET_TYPE_EXTERNAL_SERIES = "EXTERNAL_SERIES";
    private static final String ASSET_TYPE_EXTERNAL_AUDIO = "AUDIO";

    long id;
    String contentType;
    String mediaQuality;
    long duration;
    String assetType;
    VODShortItemModel vod;
    long channelId;
    String channelName;
    String recommendationId;
    ProgramModel program;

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

    public long getId() {
        return id;
    }

    public boolean isProgramType() {
        // The constant comes first, so a null contentType yields false instead of throwing.
        return CONTENT_TYPE_PROGRAM.equals(getContentType());
    }

    public boolean isAssetType() {
        return CONTENT_TYPE_ASSET.equals(getContentType());
    }

    public boolean isMovie() {
        // Films and external videos only; series, external series and audio are not movies. The
        // asset-type comparison runs only once isAssetType holds, and assetType must then be
        // non-null.
        return isAssetType()
                && (getAssetType().equals(ASSET_TYPE_FILM) ||
                getAssetType().equals(ASSET_TYPE_EXTERNAL_VIDEO));
    }

    public String getMediaQuality() {
        return mediaQuality;
    }

    @Override
    public String getName() {
        // Reads the inherited name field directly.
        return name;
    }

    public ProgramModel getProgram() {
        return program;
    }

    public String getRecommendationId() {
        return recommendationId;
    }

    public VODShortItemModel getVod() {
        return vod;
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

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setMediaQuality(String mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setProgram(ProgramModel program) {
        this.program = program;
    }

    public void setRecommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
    }

    public void setVod(VODShortItemModel vod) {
        this.vod = vod;
    }

    @Override
    public String toString() {
        // The inherited name field is not included.
        return "Recommendation{" +
                "id=" + id +
                ", contentType='" + contentType + '\'' +
                ", mediaQuality='" + mediaQuality + '\'' +
                ", duration=" + duration +
                ", assetType='" + assetType + '\'' +
                ", vod=" + vod +
                ", channelId=" + channelId +
                ", channelName='" + channelName + '\'' +
                ", program=" + program +
                ", recommendationId='" + recommendationId + '\'' +
                '}';
    }
}
