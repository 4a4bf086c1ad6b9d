/*
 * Copies a channel's id, name, description, image and category ids from a ChannelModel into a
 * lighter value whose equality and hash depend on id alone.
 */
package tv.privara.aca.api.model;

import java.util.List;

public class ShortChannel {
    public final String description;
    public final long id;
    public final String name;
    public final String srcImgFile;
    private final List<Long> categoryIds;

    public ShortChannel(ChannelModel model) {
        super();
        this.id = model.id;
        this.name = model.getName();
        this.description = model.description;
        this.srcImgFile = model.srcImgFile;
        this.categoryIds = model.getCategoryIds();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ShortChannel.class != o.getClass()) return false;

        ShortChannel that = (ShortChannel) o;

        if (id != that.id) return false;

        return true;
    }

    public boolean hasCategoryId(long categoryId) {
        // A null category list counts as matching no category.
        return categoryIds != null && categoryIds.contains(categoryId);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, consistent with the id-only
        // equals.
        return (int) (id ^ (id >>> 32));
    }
}
