package tv.privara.frontstagesdk.model;

import java.util.List;

public class ShortChannel {
    /** Channel ID. */
    public final int id;
    /** Name. */
    public final String name;
    /** Description. */
    public final String description;
    /** Channel image file. */
    public final String srcImgFile;
    /** Category IDs of this channel. */
    public List<Integer> categoryIds;

    /**
     * The scalar fields are copied. categoryIds is the same list instance as in the channel, so a
     * change through either one shows in both.
     */
    ShortChannel(final ChannelModel channel) {
        id = channel.id;
        name = channel.getName();
        description = channel.description;
        srcImgFile = channel.srcImgFile;
        categoryIds = channel.categoryIds;
    }
}
