/*
 * Describes a media category, built from an id and name or read from JSON, with an item count and
 * an asset type. equals and hashCode use only name and quantity. toCategoryIds pulls the ids out
 * of a list.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryModel extends MediaItemModel {

    /**
     * Known assetType values. This class only stores assetType and never compares it against them.
     */
    public static String FILM_ASSET_TYPE = "FILM";
    public static String SERIES_ASSET_TYPE = "SERIES";
    public static String EXTERNAL_FILM_ASSET_TYPE = "EXTERNAL_VIDEO";
    public static String EXTERNAL_SERIES_ASSET_TYPE = "EXTERNAL_SERIES";
    public int id;
    public int quantity;
    public String assetType;

    public CategoryModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Each key is read only when present, and channelQuantity takes priority over quantity when
     * both exist. A JSONException, such as a non-numeric id, stops parsing at that key, leaves the
     * later fields unset and is only printed. Null json is not caught.
     */
    public CategoryModel(JSONObject json) {

        try {
            if (json.has("id"))
                id = json.getInt("id");

            if (json.has("name"))
                name = json.getString("name");

            if (json.has("srcImgFile"))
                srcImgFile = json.getString("srcImgFile");

            if (json.has("channelQuantity"))
                quantity = json.getInt("channelQuantity");
            else if (json.has("quantity"))
                quantity = json.getInt("quantity");

            if (json.has("assetType"))
                assetType = json.getString("assetType");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two categories with the same name and quantity are equal even when their ids differ. A
        // category with a null name is equal to nothing, not even itself.
        if (!(obj instanceof CategoryModel)) {
            return false;
        }

        // checking only consistent fields
        CategoryModel that = (CategoryModel) obj;
        return this.isValid() && that.isValid() && this.name.equals(that.name) && this.quantity == that.quantity;
    }

    private boolean isValid() {
        return this.name != null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals. Example: name "News" with quantity 3 gives 31 *
        // "News".hashCode() + 3.
        return 31 * (name == null ? 0 : name.hashCode()) + quantity;
    }

    @Override
    public String toString() {
        return "VODCategory[" + id + "," + name + "," + quantity + "," + srcImgFile + "]";
    }

    /**
     * Obtains ids
     */
    public static List<Integer> toCategoryIds(List<CategoryModel> categories) {
        // Ids keep the list's order, and a null list throws.
        List<Integer> ids = new ArrayList<>(categories.size());

        for (CategoryModel category : categories) {
            ids.add(category.id);
        }

        return ids;
    }
}
