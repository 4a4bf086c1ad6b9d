package tv.privara.frontstagesdk.members.tabs;

import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.tabs.TextTab;

/**
 * Empty page of the create, save and remove tabs: the screen asks for confirmation in a popup when
 * the tab is reached.
 */
public class SimpleTab extends TextTab {

    public SimpleTab(MemberInfoScreen host) {
        super(null, "");
    }
}
