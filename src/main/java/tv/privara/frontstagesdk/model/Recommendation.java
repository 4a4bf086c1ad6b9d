/*
 * Holds one recommended item as a plain bean: the no-argument constructor leaves every field at
 * its default and setters fill it in. The contentType string decides whether the item counts as an
 * asset or a program, and for assets the assetType string decides whether it counts as a movie.
 * Identity rests on id plus contentType, so equals and hashCode agree, and two entries for the
 * same content collapse in hash-based collections.
 */
package tv.privara.frontstagesdk.model;

import java.util.Objects;

public class Recommendation extends MediaItemModel {
    /**
     * Literal type codes compared case-sensitively with assetType and contentType in the is*
     * checks below.
     */
    private static final String ASSET_TYPE_EXTERNAL_AUDIO   = "AUDIO";
    private static final String ASSET_TYPE_EXTERNAL_SERIES  = "EXTERNAL_SERIES";
    private static final String ASSET_TYPE_EXTERNAL_VIDEO   = "EXTERNAL_VIDEO";
    private static final String ASSET_TYPE_FILM             = "FILM";
    private static final String ASSET_TYPE_SERIES           = "SERIES";
    private static final String CONTENT_TYPE_ASSET          = "ASSET";
    private static final String CONTENT_TYPE_PROGRAM        = "PROGRAM";
    /**
     * Asset type.
     */
    String assetType;
    /**
     * Id channel.
     */
    long channelId;
    /**
     * Name channel.
     */
    String channelName;
    /**
     * Type content.
     */
    String contentType;
    /**
     * Duration of content.
     */
    long duration;
    /**
     * Id of asset.
     */
    long id;
    /**
     * Quality.
     */
    String mediaQuality;
    /**
     * Program.
     */
    ProgramModel program;
    /**
     * Id recommendation.
     */
    String recommendationId;
    /**
     * VOD.
     */
    VODShortItemModel vod;

    /**
     * Nothing is initialised beyond the superclass, so a fresh instance has null strings and zero
     * ids, and both isAssetType and isProgramType return false until setContentType runs.
     */
    public Recommendation() {
        super();
    }

    //<editor-fold desc="public getters">

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Recommendation that = (Recommendation) o;
        // Only id and contentType take part. For example, two objects with id 5 and "ASSET" are
        // equal even if their recommendationId differs, while id 5 with "ASSET" and id 5 with
        // "PROGRAM" are not. The getClass test also keeps subclass instances from equalling this
        // class.
        return id == that.id && Objects.equals(contentType, that.contentType);
    }

    /**
     * Get asset type.
     */
    public String getAssetType() {
        return assetType;
    }

    /**
     * Get channel ID.
     */
    public long getChannelId() {
        return channelId;
    }

    /**
     * Get channel name.
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * Get content type.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Get duration of asset.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Get id of asset.
     */
    public long getId() {
        return id;
    }

    /**
     * Get media quality.
     */
    public String getMediaQuality() {
        return mediaQuality;
    }

    /**
     * Get name of asset.
     */
    @Override
    public String getName() {
        // Returns the name field inherited from the superclass; setName writes the same field.
        return name;
    }

    /**
     * Get program object.
     */
    public ProgramModel getProgram() {
        return program;
    }

    /**
     * Get the recommendation ID, may exist or may not.
     */
    public String getRecommendationId() {
        // Null unless setRecommendationId was called.
        return recommendationId;
    }

    public VODShortItemModel getVod() {
        return vod;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects always share a hash code.
        return Objects.hash(id, contentType);
    }

    /**
     * Return true if content is asset.
     */
    public boolean isAssetType() {
        // The constant sits on the left, so a null contentType gives false instead of throwing.
        return CONTENT_TYPE_ASSET.equals(getContentType());
    }

    /**
     * Return true if type of asset is Film or External Video.
     */
    public boolean isMovie() {
        // Asset type is consulted only once the content type is "ASSET"; FILM and EXTERNAL_VIDEO
        // count as movies, while SERIES, EXTERNAL_SERIES, AUDIO and any other code give false.
        return isAssetType() && (
                getAssetType().equals(ASSET_TYPE_FILM) ||
                getAssetType().equals(ASSET_TYPE_EXTERNAL_VIDEO)
        );
    }

    /**
     * Return true if content is program.
     */
    public boolean isProgramType(){
        // Null-tolerant like isAssetType, because the constant is the receiver of equals.
        return CONTENT_TYPE_PROGRAM.equals(getContentType());
    }
    //</editor-fold>

    //<editor-fold desc="public setters">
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

    public void setMediaQuality(String mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    @Override
    public void setName(String name) {
        this.name = name;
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
    //</editor-fold>

    @Override
    public String toString() {
        // Lists every field declared here but not the inherited name. String concatenation renders
        // vod and program through their own toString, or as "null" when they are unset.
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
