package tv.privara.frontstagesdk.channel.management;

import tv.privara.frontstagesdk.GLListener;

/**
 * Combined entry of categories, channels and their programs (hub item and key 136, when the policy
 * shows it instead of the separate all-channels, categories and EPG items): a page per category, a
 * channel list per page, each channel expanding into its current program; a click plays the channel.
 */
public class CategoriesChannelsProgramsListScreen extends ChannelCategoriesScreen {

    public CategoriesChannelsProgramsListScreen(GLListener listener) {
        super(listener);
    }
}
