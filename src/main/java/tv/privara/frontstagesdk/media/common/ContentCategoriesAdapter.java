/*
 * Groups a flat category list by name into the rows of a multi-row list. setItems builds two
 * parallel lists with one entry per row, a display name and the group of categories sharing that
 * name, in the order each name first appears. The row methods index into these lists by position,
 * and the two id lookups map between a row and the ids of its categories.
 */
package tv.privara.frontstagesdk.media.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.multirow.MultiRowCategoriesAdapter;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;

public class ContentCategoriesAdapter extends MultiRowCategoriesAdapter {
    private List<String> mNames;
    private List<List<CategoryModel>> mCategories;

    public ContentCategoriesAdapter(AbstractVodService service, VODShortItemModel vodShortItem, KeyboardInput keyboardInput) {
        super(service, vodShortItem, keyboardInput);
    }

    public int getCategoryId(int index) {
        // Returns -3 when the lists are not set, the index is out of range or the row's group is
        // empty; ContentCategoriesScreen checks for this same value. Otherwise the first
        // category's id stands for the row, so the group [A(1), A(3)] gives 1.
        int categoryId = -3;
        if (mCategories != null && index >= 0 && index < mCategories.size()) {
            List<CategoryModel> models = mCategories.get(index);
            if (models != null && !models.isEmpty()) {
                categoryId = models.get(0).id;
            }
        }
        return categoryId;
    }

    @Override
    protected List<CategoryModel> getCategoryList(int index) {
        return mCategories.get(index);
    }

    /**
     * Returns the first row whose group holds the id, or row 0 when no group holds it; with groups
     * [[1, 3], [2]], id 3 gives 0 and id 2 gives 1.
     */
    public int getIndexByCategoryId(int categoryId) {
        if (mCategories != null) {
            int size = mCategories.size();
            for (int i = 0; i < size; i++) {
                List<CategoryModel> categories = mCategories.get(i);
                if(categories != null){
                    for (CategoryModel category : categories) {
                        if (categoryId == category.id) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    @Override
    protected String getText(int position) {
        return TextHelper.upperCaseString(mNames.get(position));
    }

    @Override
    public boolean isExpandable(int index) {
        // A row is expandable when at least one category in its group has a positive quantity; an
        // empty group is not expandable.
        boolean expandable = false;
        List<CategoryModel> models = mCategories.get(index);
        for (CategoryModel model : models) {
            if (model.quantity > 0) {
                expandable = true;
                break;
            }
        }
        return expandable;
    }

    @Override
    public void setItems(List<CategoryModel> categories) {
        super.setItems(categories);
        // LinkedHashMap merges duplicate names and keeps first-seen order, so A(1), B(2), A(3)
        // give names [A, B] and groups [[A(1), A(3)], [B(2)]].
        Map<String, List<CategoryModel>> map = new LinkedHashMap<>();
        String name;
        List<CategoryModel> categoryModelList;
        for (CategoryModel category : categories) {
            name = category.name;
            if (!map.containsKey(name)) {
                map.put(name, categoryModelList = new ArrayList<>());
            } else {
                categoryModelList = map.get(name);
            }

            categoryModelList.add(category);
        }

        // Both lists come from the same map, so their indexes line up row for row.
        mNames = new ArrayList<>(map.keySet());
        mCategories = new ArrayList<>(map.values());
    }
}
