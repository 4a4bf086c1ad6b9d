/*
 * Gson model of a channel category. The id and name are public fields, while the icon URL (key
 * srcImgFile) and the channel count (key channelQuantity) are private and read through getters.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A channel category of getChannelCategoryList.
 */
public class ChannelCategoryModel {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("srcImgFile")
    private String iconUrl;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("channelQuantity")
    private int quantity;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getQuantity() {
        return quantity;
    }
}
