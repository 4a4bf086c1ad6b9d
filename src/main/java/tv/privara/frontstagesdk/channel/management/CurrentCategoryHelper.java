/*
 * A singleton that tracks the current category and changes it only when the expected channel
 * starts playing. setTemp records a category, and onGoingToChangeCategory copies it into the
 * pending slot together with the channel id it expects. onPlayChannel makes the pending category
 * current only when that same channel is played, and it clears the pending state either way. It
 * then drops the current category if the played channel does not belong to it.
 */
package tv.privara.frontstagesdk.channel.management;

import java.util.List;

import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.ChannelModel;

/**
 * Модель текущей категории при смены канала.
 */
public class CurrentCategoryHelper {
    private static CurrentCategoryHelper instance = new CurrentCategoryHelper();
    private CategoryModel currentCategory;
    private CategoryModel tempCategory;
    private CategoryModel futureCategory;
    private long futureChannelId;

    public static CurrentCategoryHelper getInstance() {
        return instance;
    }

    public void forgetCurrent() {
        currentCategory = null;
    }

    public void forgetIntent() {
        futureCategory = null;
    }

    public CategoryModel getCurrent() {
        return currentCategory;
    }

    public int getCurrentId() {
        if (currentCategory != null)
            return currentCategory.id;
        return 0;
    }

    public CategoryModel getTemp() {
        return tempCategory;
    }

    public boolean isCurrent(CategoryModel categoryModel) {
        // When no category is current, the category with id 0 counts as current. A null argument
        // throws, because equals is called on it.
        return categoryModel.equals(currentCategory) || currentCategory == null && categoryModel.id == 0;
    }

    public void onGoingToChangeCategory(long channelId) {
        futureCategory = tempCategory;
        futureChannelId = channelId;
    }

    public void onPlayChannel(ChannelModel channel) {
        if (channel == null) return;

        // the pending category becomes current only if the expected channel is played
        if (futureCategory != null) {
            if (channel.id == futureChannelId)
                currentCategory = futureCategory;
            futureCategory = null;
            futureChannelId = 0;
        }

        if (currentCategory != null) {
            // Id -1 is checked against the channel's favourite flag rather than its categoryIds,
            // so playing a non-favourite channel clears it.
            if (currentCategory.id == -1) {
                if (!channel.isFavorite())
                    currentCategory = null;
            }
            else if (currentCategory.id != -1) {
                List<Integer> list = channel.categoryIds;
                // A null categoryIds list keeps the category. Otherwise, with current id 5 and
                // categoryIds [2, 7], the current category becomes null.
                if (list != null && !list.contains(currentCategory.id))
                    currentCategory = null;
            }
        }
    }

    public void setTemp(CategoryModel categoryModel) {
        tempCategory = categoryModel;
    }

}
