/*
 * Describes a VOD category, filled by Gson from the SerializedName fields or built from a name,
 * with plain getters and setters. The ids field has no SerializedName, and this code sets it only
 * through setIds.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class VodCategoryModel {

    /**
     * This is a fixed-size list from Arrays.asList, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<Integer> ALL_IDS = Arrays.asList(0 ,0);

    @SerializedName("id")
    private int id;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("name")
    private String name;

    @SerializedName("adultContent")
    private boolean adultContent;

    /**
     * Kept apart from quantity: nothing here ties quantity to the size of this list.
     */
    @SerializedName("vodIds")
    private List<Integer> vodIds;

    private List<Integer> ids;

    public VodCategoryModel() {
    }

    public VodCategoryModel(String categoryName) {
        this.name = categoryName;
    }

    public int getId() {
        return this.id;
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    public String getName() {
        return this.name;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public List<Integer> getVodIds() {
        return this.vodIds;
    }

    /**
     * Counts vodIds, giving 0 when the list was never set instead of failing.
     */
    public int getVodIdsQuantity() {
        if (this.vodIds != null) {
            return this.vodIds.size();
        }
        return 0;
    }

    public boolean isAdultContent() {
        return this.adultContent;
    }

    public void setAdultContent(boolean adultContent) {
        this.adultContent = adultContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setVodIds(List<Integer> vodIds) {
        this.vodIds = vodIds;
    }
}
